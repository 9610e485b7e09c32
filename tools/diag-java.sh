#!/usr/bin/env bash
# Dev helper: like diag-build.sh, but then leaves out (in the private copy only) each Kotlin file
# that still has errors, round after round, until Kotlin compiles; javac then runs and every Java
# error is written to /tmp/diag-NAME/java-errors.txt (paths relative to src/main/java).
# Usage: tools/diag-java.sh NAME [max rounds]
set -uo pipefail
name=$1; rounds=${2:-8}; here=$(cd "$(dirname "$0")" && pwd); top=/tmp/diag-$name; dest=$top/repo
bash "$here/diag-build.sh" "$name" > /dev/null 2>&1
for r in $(seq 1 "$rounds"); do
  if ! grep -q "\.kt:" $top/errors.txt; then break; fi
  cut -d: -f1 $top/errors.txt | grep '\.kt$' | sort -u | sed 's|^|src/main/java/|; s|$|  # diag: kotlin errors|' >> $dest/out-of-build.txt
  (cd $dest && while :; do for n in 1 2 3; do exec 9>/tmp/diag.lock$n; flock -n 9 && break 2; done; sleep 5; done
   MAVEN_OPTS="${MAVEN_OPTS:-} -Xmx4g" mvn -B -o -q -pl stubs/sdk,stubs/server,app compile -Dkotlin.compiler.daemon=false > $top/build.log 2>&1)
  grep -E "^\[ERROR\] (file|/)" $top/build.log | sed "s|.*src-main/||" | awk '!s[$0]++' > $top/errors.txt
  echo "round $r: $(grep -c '\.kt:' $top/errors.txt) kotlin, $(grep -c '\.java:' $top/errors.txt) java"
done
grep "\.java:" $top/errors.txt > $top/java-errors.txt
echo "java errors: $(wc -l < $top/java-errors.txt) in $(cut -d: -f1 $top/java-errors.txt | sort -u | wc -l) files"
