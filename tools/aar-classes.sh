#!/usr/bin/env bash
# aar-classes.sh <dir with *.aar> <dest>: unzip each AAR's classes.jar and libs/*.jar into <dest>
set -euo pipefail
src=$1; dest=$2; tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
mkdir -p "$dest"
for f in "$src"/*.aar; do
  [ -f "$f" ] || continue
  rm -rf "${tmp:?}"/*; unzip -qo "$f" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$dest" || true; done
done
exit 0
