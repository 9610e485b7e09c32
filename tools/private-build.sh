#!/usr/bin/env bash
# Dev helper: compiles a private copy of the working tree, so that several people can build at once.
# Usage: tools/private-build.sh NAME [maven goals...]   (default goals: compile)
# Copies /work/main (less .git and target/) to /tmp/pb-NAME/repo, then runs
#   mvn -B -o -q -pl stubs/sdk,stubs/server,app <goals>
# Output: /tmp/pb-NAME/build.log. Errors: grep -E '^(e: |\[ERROR\] /)' /tmp/pb-NAME/build.log
set -uo pipefail
name=$1; shift || true
goals=("$@"); [ ${#goals[@]} -eq 0 ] && goals=(compile)
src=$(cd "$(dirname "$0")/.." && pwd); dest=/tmp/pb-$name/repo
mkdir -p "$dest"
find "$dest" -mindepth 1 -maxdepth 1 ! -name app ! -name stubs -exec rm -rf {} +
rm -rf "$dest/app/pom.xml" "$dest/stubs/sdk/src" "$dest/stubs/server/src"
(cd "$src" && tar --exclude=./.git --exclude='./*/target' --exclude='./stubs/*/target' -cf - .) | (cd "$dest" && tar -xf -)
cd "$dest" && mvn -B -o -q -pl stubs/sdk,stubs/server,app "${goals[@]}" > /tmp/pb-$name/build.log 2>&1
rc=$?
grep -cE '^(e: |\[ERROR\] /)' /tmp/pb-$name/build.log | sed 's/^/error lines: /'
echo "exit $rc; log /tmp/pb-$name/build.log"
exit $rc
