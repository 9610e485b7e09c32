#!/usr/bin/env python3
"""Dev helper (not part of the build): runs the app module's compile and adds each source file that
fails to out-of-build.txt with its first error as the reason; repeats until the compile passes.
Usage: python3 tools/fill-out-of-build.py [max rounds]  (run from the repo root)."""
import os, re, subprocess, sys

ROOT = os.getcwd()
LIST = os.path.join(ROOT, 'out-of-build.txt')
PAT = [re.compile(r'(?:\[ERROR\]|e:)\s+(?:file://)?(/\S+?\.(?:kt|java))(?::\[?(\d+)(?:[,:]\d+)?\]?)?:?\s+(.*)')]

def listed():
    if not os.path.exists(LIST):
        return {}
    out = {}
    for line in open(LIST, encoding='utf-8'):
        p = line.split('#')[0].strip()
        if p:
            out[p] = line.rstrip('\n')
    return out

def source_of(cls):
    """Finds the source file that declares class cls (dotted name, or a simple name)."""
    parts = cls.split('.')
    base = os.path.join(ROOT, 'src/main/java')
    d = os.path.join(base, *parts[:-1]) if len(parts) > 1 else None
    name = parts[-1]
    dirs = [d] if d else [r for r, _, _ in os.walk(base)]
    for dd in dirs:
        if not dd or not os.path.isdir(dd): continue
        for ext in ('.kt', '.java'):
            f = os.path.join(dd, name + ext)
            if os.path.exists(f): return os.path.relpath(f, ROOT)
        if d:
            for fn in os.listdir(dd):
                f = os.path.join(dd, fn)
                if os.path.isfile(f) and re.search(r'\b(class|interface|object)\s+' + name + r'\b', open(f, encoding='utf-8', errors='replace').read()):
                    return os.path.relpath(f, ROOT)
    return None

def main():
    rounds = int(sys.argv[1]) if len(sys.argv) > 1 else 30
    for r in range(rounds):
        res = subprocess.run(['mvn', '-B', '-o', '-q', 'compile', '-pl', 'stubs/sdk,stubs/server,app'], capture_output=True, text=True)
        text = res.stdout + res.stderr
        open('/tmp/fill-round.log', 'w').write(text)
        if res.returncode == 0:
            print(f'round {r}: compile passes'); return 0
        bad = {}
        for line in text.splitlines():
            for pat in PAT:
                m = pat.search(line)
                if not m: continue
                path, msg = m.group(1), m.group(3).strip()
                i = path.find('/target/src-main/')
                k = path.find('/target/kaptStubs/compile/')
                if i >= 0:
                    rel = 'src/main/java/' + path[i + len('/target/src-main/'):]
                elif k >= 0:
                    rel = source_of(path[k + len('/target/kaptStubs/compile/'):-len('.java')].replace('/', '.'))
                    if not rel: continue
                elif path.startswith(ROOT + '/src/main/java/'):
                    rel = path[len(ROOT) + 1:]
                else:
                    continue
                bad.setdefault(rel, msg[:150])
        for cls in re.findall(r'EpoxyProcessorException: .*?\(class: (?:[\w.]+\.)?(\w+)\)', text):
            rel = source_of(cls)
            if rel: bad.setdefault(rel, 'epoxy-processor: ' + cls)
        for member, typ in set(re.findall(r"ProcessingStep was unable to process '([^'(]+)[^']*' because '([\w.]+)' could not", text)):
            name = member.split('.')[-1]
            typ = typ.split('.')[-1]
            src = os.path.join(ROOT, 'app/target/src-main')
            for r0, _, fs in os.walk(src):
                for fn in fs:
                    f = os.path.join(r0, fn)
                    t = open(f, encoding='utf-8', errors='replace').read()
                    if '@Inject' in t and typ in t and re.search(r'@Inject[^;{]*?\b' + re.escape(name) + r'\b', t, re.S):
                        bad.setdefault('src/main/java/' + os.path.relpath(f, src), 'hilt: cannot process ' + member)
        have = listed()
        new = {p: m for p, m in bad.items() if p not in have}
        if not new:
            print(f'round {r}: compile fails but no new file to exclude; see /tmp/fill-round.log'); return 1
        with open(LIST, 'a', encoding='utf-8') as f:
            for p in sorted(new):
                f.write(f'{p}  # does not compile yet: {new[p]}\n')
        print(f'round {r}: +{len(new)} files out ({len(have) + len(new)} in all)', flush=True)
    return 1

if __name__ == '__main__':
    sys.exit(main())
