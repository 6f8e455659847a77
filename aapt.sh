#!/usr/bin/env bash
# Run by Maven (generate-sources) after the AARs are copied to target/aars: unpacks each AAR,
# puts its classes in target/classes and its res/ beside the app's, then has aapt make the R
# classes and the resource APK that Robolectric reads (src/test/resources/.../test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
res=(-S src/main/res)
mkdir -p target/aar target/classes target/generated-sources/r
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:android.support.coordinatorlayout
