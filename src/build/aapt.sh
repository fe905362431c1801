#!/bin/bash
# Runs aapt over the app's res (first, so it wins), material's res, then the other AARs' res.
# Usage: aapt.sh BUILD_DIR [R_OUT_DIR]   (needs android-res.sh run once for BUILD_DIR)
set -euo pipefail
cd "$(dirname "$0")/../.."
T=$1; G=${2:-$T/generated-sources/r}
mapfile -t resdirs < $T/aar-res-dirs.txt
S=(-S src/main/res)
for r in "${resdirs[@]}"; do case $r in *material-*) S+=(-S "$r");; esac; done
for r in "${resdirs[@]}"; do case $r in *material-*) ;; *) S+=(-S "$r");; esac; done
mkdir -p $G
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
{ aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" -I /usr/share/android-framework-res/framework-res.apk -I $T/fwx.apk \
  -J $G --extra-packages "$(cat $T/aar-packages.txt)" -F $T/resources.ap_ 2>&1; } | { grep -v "ResourceType W" || true; }
echo "aapt: $(find $G -name R.java | wc -l) R.java files, $(stat -c %s $T/resources.ap_) bytes resources.ap_"
