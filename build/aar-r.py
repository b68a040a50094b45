#!/usr/bin/env python3
"""R classes for the AARs (their classes.jar has none, and R.txt holds placeholder ids): every
(type, name) gets one app-range id shared by all libraries; styleable arrays point at those attr
ids (framework attrs keep theirs). Usage: aar-r.py target/aar OUT_SRC_DIR; then compile OUT_SRC_DIR."""
import os, re, sys, zipfile
src, out = sys.argv[1], sys.argv[2]
ids, codes = {}, {}
def rid(typ, name):
    code = codes.setdefault(typ, 0x20 + len(codes))
    return ids.setdefault((typ, name), 0x7f000000 | code << 16 | sum(1 for k in ids if k[0] == typ))
for aar in sorted(f for f in os.listdir(src) if f.endswith('.aar')):
    z = zipfile.ZipFile(os.path.join(src, aar))
    if 'R.txt' not in z.namelist():
        continue
    pkg = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
    rows = [l.split(' ', 3) for l in z.read('R.txt').decode().splitlines() if l.count(' ') >= 3]
    slot = {(n, int(v)) for k, t, n, v in rows if t == 'styleable' and k == 'int'}
    body = {}
    for kind, typ, name, val in rows:
        if kind == 'int[]':
            vals = [v.strip() for v in val.strip('{} ').split(',') if v.strip()]
            for i, v in enumerate(vals):
                if int(v, 16) == 0:
                    attr = next(n[len(name) + 1:] for n, j in slot if j == i and n.startswith(name + '_'))
                    vals[i] = hex(rid('attr', attr))
            line = 'int[] %s = {%s};' % (name, ', '.join(vals))
        else:
            line = 'int %s = %s;' % (name, val if typ == 'styleable' else hex(rid(typ, name)))
        body.setdefault(typ, []).append(line)
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as o:
        o.write('package %s;\npublic final class R {\n' % pkg)
        for t, fs in body.items():
            o.write('  public static final class %s {\n%s  }\n' % (t, ''.join('    public static %s\n' % f for f in fs)))
        o.write('}\n')
