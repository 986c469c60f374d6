#!/bin/bash
# Android part of the Maven build (generate-sources): merges the aars' classes into the output
# directories as an APK would, then runs Debian's aapt over the app's and the aars' resources to
# make every R class and the resource apk that Robolectric reads.
set -euo pipefail
T=target
A=$T/aars
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-res
rm -rf $T/aar-res/*

rm -rf $A
for f in $T/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  mkdir -p "$A/$name"
  unzip -qo "$f" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$A/$name" 2>/dev/null || true
done

res_args=()
packages=()
for d in $A/*/; do
  name=$(basename "$d")
  if [ -f "$d/classes.jar" ]; then
    dest=$T/aar-classes
    case $name in monitor*) dest=$T/test-classes ;; esac
    unzip -qo "$d/classes.jar" -d "$dest"
  fi
  if [ -d "$d/res" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # androidx.cardview.R is part of the app's own sources and keeps its numbers
    [ "$pkg" = "androidx.cardview" ] && continue
    cp -r "$d/res" "$T/aar-res/$name"
    # aapt 1 does not know aapt 2's <id name="x"/> in values
    find "$T/aar-res/$name" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$T/aar-res/$name")
    packages+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  -I $FRAMEWORK \
  -J $T/generated-sources/r \
  -F $T/resources.apk \
  --extra-packages "$extra"

root=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/$T/resources.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.app.scc
PROPS
