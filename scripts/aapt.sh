#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class path and makes R and target/resources.ap_ with aapt.
set -euo pipefail
base=$1; tgt=$base/target
rm -rf "$tgt/aar"; mkdir -p "$tgt/aar" "$tgt/classes" "$tgt/generated-sources/r"
res=(); pkgs=lanmerel.com.sdk; assets=()
for f in "$tgt"/aars/*.aar; do
  [ -e "$f" ] || continue
  n=$(basename "$f" .aar); d=$tgt/aar/$n
  unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$tgt/classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs=$pkgs:$p
  fi
done
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" ${assets[@]} \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$tgt/generated-sources/r" --extra-packages "$pkgs" -F "$tgt/resources.ap_"
