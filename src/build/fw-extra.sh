#!/bin/bash
# (copied from the shared worked example; build dir from $T)
# Build $T/fwx.apk: a tiny package "android" (id 0x01) that declares framework attrs newer than
# Debian's framework-res.apk (API 29), with their real IDs taken from android-all's android.R$attr.
# aapt merges it with framework-res.apk when both are given with -I.
set -euo pipefail
cd "$(dirname "$0")/../.."; T=${T:-target}
J=$(find ~/.m2/repository/org/robolectric/android-all -name 'android-all-*.jar' | sort | tail -1)
W=$T/fwx; rm -rf $W; mkdir -p $W/res/values
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $W/AndroidManifest.xml
{ echo '<resources>'
  for spec in lStar:float; do   # name:format  (add more here if aapt reports another unknown android:attr)
    n=${spec%%:*}; f=${spec#*:}
    v=$(javap -cp "$J" -constants 'android.R$attr' | sed -n "s/.* $n = \([0-9]*\);/\1/p")
    printf '  <attr name="%s" format="%s"/>\n  <public type="attr" name="%s" id="0x%08x"/>\n' $n $f $n $v
  done
  echo '</resources>'; } > $W/res/values/attrs.xml
aapt package -f -x -M $W/AndroidManifest.xml -S $W/res -F $T/fwx.apk
