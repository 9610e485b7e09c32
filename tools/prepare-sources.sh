#!/usr/bin/env bash
# prepare-sources.sh <repo root> <dest>: copies src/main/java to <dest>, less the files that
# out-of-build.txt lists (one path a line, relative to the repo root, "# reason" after it).
# Also clears what earlier compiles left in target/ (classes, kapt output), so that no class of a
# file now left out can linger there.
set -euo pipefail
ROOT=$(cd "$1" && pwd); dest=$2; T=$(dirname "$dest")
rm -rf "$dest" "$T/classes" "$T/generated-sources/kapt" "$T/generated-sources/kaptKotlin" "$T/kaptStubs" "$T/kaptIncrementalData"
mkdir -p "$dest"
list=$(mktemp); trap 'rm -f "$list"' EXIT
if [ -f "$ROOT/out-of-build.txt" ]; then
  sed -e 's/[[:space:]]*#.*$//' -e '/^[[:space:]]*$/d' -e 's|^src/main/java/|./|' "$ROOT/out-of-build.txt" > "$list"
fi
(cd "$ROOT/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | grep -vxF -f "$list" | tar -cf - -T -) | tar -C "$dest" -xf -
