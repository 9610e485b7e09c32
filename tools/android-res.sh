#!/usr/bin/env bash
# android-res.sh <app module dir> <repo root>: compiles src/main/res and every AAR's res with aapt2,
# links them against Debian's framework-res.apk (API 29), writes R.java for the app and for each
# library package (target/generated-sources/r), res.apk (with src/main/assets) and Robolectric's test_config.properties.
set -euo pipefail
B=$(cd "$1" && pwd); ROOT=$(cd "$2" && pwd); T=$B/target
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$ROOT/src/main/AndroidManifest.xml; A=$T/aapt2; X=$T/aar/x
rm -rf "$A" "$X" "$T/generated-sources/r"; mkdir -p "$A/flat" "$X" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
overlays=(); pkgs=()
for f in "$T"/aar/*.aar; do
  n=$(basename "$f" .aar); d=$X/$n
  unzip -qo "$f" 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$A/flat/$n.zip"; overlays+=(-R "$A/flat/$n.zip")
  fi
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi
done
aapt2 compile --dir "$ROOT/src/main/res" -o "$A/app.zip"
extra=$(IFS=:; echo "${pkgs[*]}"); assets=(); [ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
aapt2 link -I "$FW" --manifest "$MANIFEST" --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  --java "$T/generated-sources/r" -o "$A/res.apk" "${assets[@]}" "${overlays[@]}" -R "$A/app.zip"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$A/res.apk" "$MANIFEST" \
  > "$T/test-classes/com/android/tools/test_config.properties"
