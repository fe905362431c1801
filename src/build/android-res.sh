#!/bin/bash
# Unpack the AARs copied by maven-dependency-plugin, put their classes into the build's classes folder, and
# compile the app's res with the AARs' res through Debian's aapt into resources.ap_ and R.java files.
# Usage: android-res.sh [BUILD_DIR]   (default: target)
set -euo pipefail
cd "$(dirname "$0")/../.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aars $T/generated-sources/r; mkdir -p $T/aars $T/classes $T/generated-sources/r
resdirs=(); pkgs=()
for aar in $T/aar-files/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aars/$n
  unzip -qq -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=("$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$d/assets" ] && mkdir -p $T/aar-assets && cp -r "$d/assets/." $T/aar-assets/ || true
done
T=$T bash src/build/fw-extra.sh
python3 src/build/sanitize-res.py "${resdirs[@]}"
# test-scope AARs (androidx.test:monitor etc., brought by Robolectric): classes only, into test-classes
mkdir -p $T/test-classes
for aar in $T/test-aar-files/*.aar; do
  [ -f "$aar" ] || continue
  unzip -p "$aar" classes.jar > $T/tmp-classes.jar && unzip -q -o $T/tmp-classes.jar -d $T/test-classes -x 'META-INF/*' 2>/dev/null || true
done; rm -f $T/tmp-classes.jar
printf '%s\n' "${resdirs[@]}" > $T/aar-res-dirs.txt; (IFS=:; echo "${pkgs[*]}") > $T/aar-packages.txt
bash src/build/aapt.sh $T
