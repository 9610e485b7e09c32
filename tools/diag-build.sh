#!/usr/bin/env bash
# Dev helper: a DIAGNOSTIC compile of the whole app in a private copy, to list every Kotlin error at
# once. It skips kapt, compiles the given generated Epoxy/Room copies instead of regenerating them,
# and adds empty Hilt_X classes (Hilt_X extends the base named in @AndroidEntryPoint(Base::class)).
# Nothing of the first commit is left out except the Dagger/Hilt generated files.
# Usage: tools/diag-build.sh NAME   -> errors in /tmp/diag-NAME/errors.txt (paths relative to src/main/java)
set -uo pipefail
name=$1; src=$(cd "$(dirname "$0")/.." && pwd); top=/tmp/diag-$name; dest=$top/repo
mkdir -p "$dest"
find "$dest" -mindepth 1 -maxdepth 1 ! -name app ! -name stubs -exec rm -rf {} +
rm -rf "$dest/app/pom.xml" "$dest/stubs/sdk/src" "$dest/stubs/server/src"
(cd "$src" && tar --exclude=./.git --exclude='./*/target' --exclude='./stubs/*/target' -cf - .) | (cd "$dest" && tar -xf -)
cd "$dest"
grep "hilt-compiler\|aapt2" out-of-build.txt | grep -v "/Hilt_" > out-of-build.tmp; mv out-of-build.tmp out-of-build.txt
sed -i 's|<execution><id>kapt</id><phase>process-sources</phase>|<execution><id>kapt</id><phase>none</phase>|' app/pom.xml
gen=src/main/java/diaghilt; mkdir -p "$gen"
python3 - "$dest/src/main/java" "$gen" <<'PY'
import os, re, sys
root, out = sys.argv[1], sys.argv[2]
for r, _, fs in os.walk(root):
    for fn in fs:
        if not fn.endswith(('.kt', '.java')): continue
        t = open(os.path.join(r, fn), encoding='utf-8', errors='replace').read()
        pkg = re.search(r'^package ([\w.]+)', t, re.M)
        for m in re.finditer(r'@(?:AndroidEntryPoint|HiltAndroidApp)\((\w+)(?:::class|\.class)\)[\s\S]{0,300}?class (\w+)', t):
            base, cls = m.group(1), m.group(2)
            imp = re.search(r'^import ([\w.]+\.' + base + r');?$', t, re.M)
            fq = imp.group(1) if imp else (pkg.group(1) + '.' + base if pkg else base)
            if base in ('AppCompatActivity',): fq = 'androidx.appcompat.app.AppCompatActivity'
            if base in ('Application',): fq = 'android.app.Application'
            if base in ('BottomSheetDialogFragment',): fq = 'com.google.android.material.bottomsheet.BottomSheetDialogFragment'
            d = os.path.join(root, *pkg.group(1).split('.'))
            with open(os.path.join(d, 'Hilt_' + cls + '.java'), 'w') as f:
                f.write(f'package {pkg.group(1)};\npublic abstract class Hilt_{cls} extends {fq} {{}}\n')
PY
# at most 3 diagnostic compiles at once on this machine (memory)
while :; do for n in 1 2 3; do exec 9>/tmp/diag.lock$n; flock -n 9 && break 2; done; sleep 5; done
MAVEN_OPTS="${MAVEN_OPTS:-} -Xmx4g" mvn -B -o -q -pl stubs/sdk,stubs/server,app compile -Dkotlin.compiler.daemon=false > $top/build.log 2>&1
echo "exit $?"
grep -E "^\[ERROR\] (file|/)" $top/build.log | sed "s|.*src-main/||" | awk '!s[$0]++' > $top/errors.txt
wc -l < $top/errors.txt
