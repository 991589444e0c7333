#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs Maven copied, puts their classes on the class path, makes the
AARs' resources readable by Debian's aapt (v1), runs aapt to write R for the app and every library package and
the resources apk, and writes the config Robolectric reads to find them.

Usage: android_resources.py <project dir> <build dir>
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
project, build = (os.path.abspath(a) for a in sys.argv[1:3])
aar_files = os.path.join(build, 'aar-files')
aars = os.path.join(build, 'aar')
classes = os.path.join(build, 'classes')
gen = os.path.join(build, 'gen', 'r')
fixed = os.path.join(build, 'aar-res')
os.makedirs(classes, exist_ok=True)
main = os.path.join(project, 'src', 'main')


def inputs_signature():
    """What this step reads: nothing to do when it is unchanged since the last run."""
    entries = [__file__, os.path.join(main, 'AndroidManifest.xml')]
    for top in (os.path.join(main, 'res'), os.path.join(main, 'assets'), aar_files):
        for root, _, files in os.walk(top):
            entries += [os.path.join(root, f) for f in files]
    return '\n'.join(f'{e} {os.path.getmtime(e)} {os.path.getsize(e)}' for e in sorted(entries))


stamp = os.path.join(build, 'android-resources.stamp')
outputs = [os.path.join(build, 'resources.apk'), os.path.join(classes, 'androidx'),
           os.path.join(build, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')]
signature = inputs_signature()
if all(os.path.exists(o) for o in outputs) and os.path.exists(stamp) and open(stamp).read() == signature:
    sys.exit(0)


def fix_values(text):
    """aapt v1 wants ids declared as items and no formats on framework attributes."""
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = text.replace('<attr name="android:lStar"/>', '')

    def dedupe(m):
        seen, out = set(), []
        for a in re.finditer(r'<attr\b[^>]*?(/>|>.*?</attr>)', m.group(2), re.S):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name not in seen:
                seen.add(name)
                out.append(a.group(0))
        return m.group(1) + '\n'.join(out) + m.group(3)
    return re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe, text, flags=re.S)


def copy_res(src, dst):
    """Copies a library's res folder, leaving out folders qualified above API 29 and fixing what aapt v1 refuses."""
    for d in sorted(os.listdir(src)):
        m = re.search(r'-v(\d+)$', d)
        if m and int(m.group(1)) > 29:
            continue
        for root, _, files in os.walk(os.path.join(src, d)):
            out = os.path.join(dst, os.path.relpath(root, src))
            os.makedirs(out, exist_ok=True)
            for f in files:
                p = os.path.join(root, f)
                if not f.endswith('.xml'):
                    shutil.copy(p, out)
                    continue
                text = open(p, encoding='utf-8').read()
                text = fix_values(text) if d.startswith('values') else text.replace('"@id/', '"@+id/')
                open(os.path.join(out, f), 'w', encoding='utf-8').write(text)


def missing_attrs(dirs, out):
    """Defines attributes that styleables name but no library defines (aapt v1 refuses them)."""
    defined, used = set(), set()
    for d in dirs:
        for root, _, files in os.walk(d):
            if not os.path.basename(root).startswith('values'):
                continue
            for f in files:
                s = open(os.path.join(root, f), encoding='utf-8').read()
                top = re.sub(r'<declare-styleable.*?</declare-styleable>', '', s, flags=re.S)
                defined.update(re.findall(r'<attr\b[^>]*?name="([^"]+)"', top))
                for m in re.finditer(r'<attr\b([^>]*?)(/?)>', s):
                    n = re.search(r'name="([^"]+)"', m.group(1))
                    if not n or n.group(1).startswith('android:'):
                        continue
                    (defined if 'format=' in m.group(1) or m.group(2) == '' else used).add(n.group(1))
    os.makedirs(os.path.join(out, 'values'), exist_ok=True)
    with open(os.path.join(out, 'values', 'attrs.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join(f'    <attr name="{n}" format="reference"/>\n'
                                        for n in sorted(used - defined)) + '</resources>\n')


shutil.rmtree(aars, ignore_errors=True)
for f in os.listdir(aar_files):
    with zipfile.ZipFile(os.path.join(aar_files, f)) as z:
        z.extractall(os.path.join(aars, f[:-len('.aar')]))
shutil.rmtree(fixed, ignore_errors=True)
res_dirs, packages = [], []
for aar in sorted(os.listdir(aars)):
    d = os.path.join(aars, aar)
    jars = [os.path.join(d, 'classes.jar')]
    if os.path.isdir(os.path.join(d, 'libs')):
        jars += [os.path.join(d, 'libs', j) for j in os.listdir(os.path.join(d, 'libs')) if j.endswith('.jar')]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/versions/')])
    manifest = os.path.join(d, 'AndroidManifest.xml')
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        if m:
            packages.append(m.group(1))
    if os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res')):
        copy_res(os.path.join(d, 'res'), os.path.join(fixed, aar))
        res_dirs.append(os.path.join(fixed, aar))
missing_attrs(res_dirs, os.path.join(fixed, '_missing'))
res_dirs.append(os.path.join(fixed, '_missing'))

shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-J', gen,
       '-M', os.path.join(main, 'AndroidManifest.xml'), '-S', os.path.join(main, 'res')]
for r in res_dirs:
    cmd += ['-S', r]
assets = os.path.join(main, 'assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
cmd += ['-I', FRAMEWORK, '--extra-packages', ':'.join(sorted(set(packages))),
        '-F', os.path.join(build, 'resources.apk')]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    sys.exit('aapt failed:\n' + r.stdout + r.stderr)

# android:lStar (API 31) is unknown to the API 29 framework aapt links against, so copy_res dropped it
# from the styleables naming it; libraries (androidx.core's colour state lists) read it through their R
# at run time. Put it back in each generated R: the attribute's id in the styleable's sorted array, and
# its index constant (later indices move up by one).
L_STAR = 0x01010647  # android.R.attr.lStar


def add_l_star(text, styleable):
    m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % styleable, text)
    if not m or '_android_lStar' in text:
        return text
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
    index = sum(1 for i in ids if i < L_STAR)
    ids.insert(index, L_STAR)
    text = text[:m.start(2)] + '\n            ' + ', '.join('0x%08x' % i for i in ids) + '\n        ' + text[m.end(2):]
    text = re.sub(r'(public static final int %s_\w+ = )(\d+);' % styleable,
                  lambda c: c.group(1) + str(int(c.group(2)) + (int(c.group(2)) >= index)) + ';', text)
    return text.replace(m.group(1), '        public static final int %s_android_lStar = %d;\n%s'
                        % (styleable, index, m.group(1)), 1)


for root, _, files in os.walk(gen):
    for f in files:
        if f == 'R.java':
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            patched = add_l_star(text, 'ColorStateListItem')
            if patched != text:
                open(path, 'w', encoding='utf-8').write(patched)

config = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write(f'android_merged_manifest={os.path.join(main, "AndroidManifest.xml")}\n'
            f'android_merged_resources={os.path.join(main, "res")}\n'
            f'android_merged_assets={assets}\n'
            f'android_resource_apk={os.path.join(build, "resources.apk")}\n'
            'android_custom_package=com.sellarel.android.driver\n')
open(stamp, 'w').write(signature)
