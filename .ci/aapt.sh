#!/bin/sh
# Run by the pom in generate-sources, after maven-dependency-plugin copied every AAR to
# target/aar/<groupId>.<artifactId>.aar: unzips each AAR (its classes go to target/classes),
# runs Debian's aapt over the app's res and every AAR's res (R.java for the app and each library,
# and the resources apk Robolectric loads), and writes Robolectric's test_config.properties.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "aapt/framework-res.apk missing: run .ci/run" >&2; exit 1; }
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES="-S src/main/res"
PKGS=""
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$T/classes"
  [ -z "$(ls -A "$d/res" 2>/dev/null)" ] || RES="$RES -S $d/res"
  [ ! -s "$d/R.txt" ] || PKGS="$PKGS${PKGS:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -A src/main/assets -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$PKGS" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=ween.next.classic.launcher
PROPS
