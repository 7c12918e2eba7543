/*
 * Holds the icon and name views of one ad-list row. They are looked up once when the holder is
 * made, so binding a row does not search its layout again.
 */
package tortavel.mustache.coloreffect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One app of an ad list (layout adview_listitem). */
public class ZAAdHolderView extends RecyclerView.ViewHolder {

    public ImageView appicon;
    public TextView appname;

    public ZAAdHolderView(View itemView) {
        super(itemView);
        appicon = (ImageView) itemView.findViewById(R.id.appicon);
        appname = (TextView) itemView.findViewById(R.id.appname);
    }
}
