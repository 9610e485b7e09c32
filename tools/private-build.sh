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
# until res/layout is complete: placeholder layouts for names that have none yet (dev only)
if [ -d /tmp/fakeres/res/layout ]; then mkdir -p "$dest/src/main/res/layout"
  for f in /tmp/fakeres/res/layout/*.xml; do [ -f "$dest/src/main/res/layout/$(basename "$f")" ] || cp "$f" "$dest/src/main/res/layout/"; done
  for n in custom_action_cart_layout custom_action_wishlist_layout custom_action_notification_layout custom_action_filter_layout; do
    [ -f "$dest/src/main/res/layout/$n.xml" ] || cp /tmp/fakeres/res/layout/activity_home.xml "$dest/src/main/res/layout/$n.xml"; done
fi
cd "$dest" && mvn -B -o -q -pl stubs/sdk,stubs/server,app "${goals[@]}" > /tmp/pb-$name/build.log 2>&1
rc=$?
grep -cE '^(e: |\[ERROR\] /)' /tmp/pb-$name/build.log | sed 's/^/error lines: /'
echo "exit $rc; log /tmp/pb-$name/build.log"
exit $rc
