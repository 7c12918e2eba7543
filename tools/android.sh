#!/usr/bin/env bash
# The Android part of the Maven build (run by pom.xml in generate-sources, from the project root):
# unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class paths, runs Debian's aapt to make R and the resource apk, and writes the file through
# which Robolectric finds the manifest and the resources.
set -euo pipefail
app_package=$1
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk

for kind in main test; do
  classes=$target/classes
  [ "$kind" = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target/aars/$kind"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
  done
done

res_args=(-S src/main/res)
packages=$app_package
for dir in "$target/aars/main"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done

rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$packages"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
EOF
