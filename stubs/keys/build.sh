#!/bin/bash
# Builds the "keys" native library stand-in (keys.c) into OUT_DIR/libkeys.so with the machine's gcc and the JDK's
# JNI headers. Run by the build; tests and the start put OUT_DIR on java.library.path.
# Usage: stubs/keys/build.sh OUT_DIR
set -euo pipefail
OUT=${1:?usage: build.sh OUT_DIR}
SRC="$(cd "$(dirname "$0")" && pwd)/keys.c"
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$OUT"
if [ "$OUT/libkeys.so" -nt "$SRC" ]; then exit 0; fi
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$OUT/libkeys.so" "$SRC"
echo "keys: built $OUT/libkeys.so"
