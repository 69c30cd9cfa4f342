#!/usr/bin/env python3
"""Maven generate-sources step (see pom.xml): puts the AARs' classes on the class path, links the
resources with Debian's aapt into target/resources.ap_ (table pinned to the given R.java files),
builds the JNI library into target/native and writes Robolectric's test_config.properties.
Usage: python3 build-tools/android.py JAVA_HOME   (run from the project root)"""
import glob, io, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

T = os.path.abspath('target')
MANIFEST = os.path.abspath('src/main/AndroidManifest.xml')
APK = T + '/resources.ap_'
GEN = T + '/generated-sources/r'
GIVEN_R = ['com/lemon/vpnable/R.java', 'androidx/cardview/R.java']
TYPES = {'anim', 'animator', 'array', 'attr', 'bool', 'color', 'dimen', 'drawable', 'font', 'fraction',
         'id', 'integer', 'interpolator', 'layout', 'menu', 'mipmap', 'plurals', 'raw', 'string', 'style',
         'transition', 'xml'}


def fresh(path):
    shutil.rmtree(path, ignore_errors=True)
    os.makedirs(path)
    return path


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or re.fullmatch(r'libs/[^/]+\.jar', name):
                jar = zipfile.ZipFile(io.BytesIO(z.read(name)))
                jar.extractall(dest, [n for n in jar.namelist() if not n.endswith('module-info.class')])


def copy_res(aar, dest):
    """The AAR's res/ (written for aapt2) as aapt v1 takes it; returns its package when it has an R."""
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name.startswith('res/') and not name.endswith('/'):
                data = z.read(name)
                if name.startswith('res/values'):
                    data = re.sub(rb'<id name="([^"]*)"\s*/>', rb'<item type="id" name="\1"/>', data)
                os.makedirs(os.path.dirname(os.path.join(dest, name[4:])), exist_ok=True)
                with open(os.path.join(dest, name[4:]), 'wb') as f:
                    f.write(data)
        has_r = 'R.txt' in z.namelist() and z.read('R.txt').strip()
        return has_r and re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()


def resources(res_dirs):
    """{(type, name as R spells it): name} of every resource in res_dirs."""
    found = {}
    for res in res_dirs:
        for d in os.listdir(res):
            kind = d.split('-')[0]
            for f in os.listdir(os.path.join(res, d)):
                if kind != 'values':
                    found.setdefault((kind, f.split('.')[0]), f.split('.')[0])
                    continue
                for el in ET.parse(os.path.join(res, d, f)).getroot().iter():
                    t = el.get('type') if el.tag == 'item' else el.tag.replace('string-', '').replace('integer-', '')
                    if t in TYPES and el.get('name'):
                        found.setdefault((t, el.get('name').replace('.', '_')), el.get('name'))
    return found


def write_pins(pins_dir, res_dirs):
    """values/public.xml pinning every resource of the given R files that exists (ids are declared
    in ids.xml), and one resource of each other type to a free type id, so that 0x01 stays empty."""
    existing = resources(res_dirs)
    pins = {}
    for r in GIVEN_R:
        kind = None
        for line in open('src/main/java/' + r):
            m = re.search(r'class (\w+)|int (\w+) = (\d+);', line)
            if m and m.group(1):
                kind = m.group(1)
            elif m and kind != 'styleable' and (kind == 'id' or (kind, m.group(2)) in existing):
                pins[(kind, m.group(2))] = int(m.group(3))
    used = {v >> 16 & 0xff: t for (t, _), v in pins.items()}
    free = (i for i in range(2, 0xff) if i not in used)
    for t in sorted({t for t, _ in existing} - set(used.values())):
        name = min(n for k, n in existing if k == t)
        pins[(t, name)] = 0x7f000000 | next(free) << 16
    os.makedirs(pins_dir + '/values')
    with open(pins_dir + '/values/public.xml', 'w') as f:
        f.write('<resources>\n')
        for (t, n), v in sorted(pins.items(), key=lambda p: p[1]):
            f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (t, existing.get((t, n), n), v))
        f.write('</resources>\n')
    with open(pins_dir + '/values/ids.xml', 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join(
            '  <item type="id" name="%s"/>\n' % n for t, n in sorted(pins) if t == 'id'))


def main(java_home):
    fresh(T + '/aar-res')
    for scope, dest in (('compile', T + '/classes'), ('runtime', T + '/classes'), ('test', T + '/test-classes')):
        for aar in sorted(glob.glob('%s/aar/%s/*.aar' % (T, scope))):
            unpack_classes(aar, dest)
    aar_res, packages = [], []
    for aar in sorted(glob.glob(T + '/aar/compile/*.aar') + glob.glob(T + '/aar/runtime/*.aar')):
        res = T + '/aar-res/' + os.path.basename(aar)[:-4]
        package = copy_res(aar, res)
        if package:
            packages.append(package)
        if os.path.isdir(res):
            aar_res.append(res)

    res_dirs = ['src/main/res'] + aar_res
    write_pins(fresh(T + '/pins'), res_dirs)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', MANIFEST,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '--custom-package', 'com.lemon.vpnable',
           '-J', fresh(GEN), '--extra-packages', ':'.join(packages), '-F', APK, '-A', 'src/main/assets',
           '-S', T + '/pins'] + [arg for d in res_dirs for arg in ('-S', d)]
    subprocess.run(cmd, check=True)
    for r in GIVEN_R:
        os.remove(GEN + '/' + r)  # javac compiles the given ones

    subprocess.run(['gcc', '-shared', '-fPIC', '-I', java_home + '/include', '-I', java_home + '/include/linux',
                    '-o', fresh(T + '/native') + '/libvpnable.so'] + sorted(glob.glob('src/main/cpp/*.c')), check=True)

    os.makedirs(T + '/test-classes/com/android/tools', exist_ok=True)
    with open(T + '/test-classes/com/android/tools/test_config.properties', 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lemon.vpnable\n'
                % (MANIFEST, APK))


if __name__ == '__main__':
    main(sys.argv[1])
