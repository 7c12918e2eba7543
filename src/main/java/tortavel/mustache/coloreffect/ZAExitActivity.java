/*
 * Exit confirmation screen with a three-column grid of the exit ad list, where tapping an ad opens
 * that app's store page. Yes broadcasts ZAStartActivity.ACTION_CLOSE and then finishes, so any
 * receiver registered for that action can close too. No only finishes this screen. Both lists come
 * from AdData.getArrAdDataExit, one for the adapter and one for the tap lookup.
 */
package tortavel.mustache.coloreffect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Asks before leaving, under the exit ad list; Yes closes the start screen too. */
public class ZAExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit);

        RecyclerView exitRecycleView = (RecyclerView) findViewById(R.id.exit_recycle_view);
        exitRecycleView.setLayoutManager(new GridLayoutManager(this, 3));
        exitRecycleView.setAdapter(new ZAStartActivity.AdViewAdapter(this, ZAStartActivity.AdData.getArrAdDataExit()));
        ItemClickSupport.addTo(exitRecycleView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The list is read again here. The tapped position matches the right ad only while
                // this call returns the same items in the same order that the adapter was given.
                ZAStartActivity.AdData adData = ZAStartActivity.AdData.getArrAdDataExit().get(position);
                ZAStartActivity.gotoAppStore(ZAExitActivity.this, adData.getApp_name(), adData.getPackage_name());
            }
        });

        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast closes other screens that listen for ACTION_CLOSE; finish then
                // closes this one.
                sendBroadcast(new Intent(ZAStartActivity.ACTION_CLOSE));
                finish();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
