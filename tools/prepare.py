#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): prepare.py BASEDIR TARGET EXCLUDED

1. Unpacks each AAR that Maven resolved (target/aars-main.txt, target/aars-test.txt): its classes.jar into
   target/classes (test-only AARs into target/test-classes), its res/ into target/aar-res/NAME, rewritten for
   Debian's aapt v1 (see fix_res).
2. Runs aapt over src/main/res and the AARs' res (app first, then in pom order: the leftmost wins) with the assets,
   into target/app-res.apk, generating R for the app and for every library package; when R changed, compiles it
   into target/classes.
3. Lays out target/src: the sources of src/main/java and stubs/lib, less the excluded ones (paths relative to
   src/main/java/com/ea/emiratesauction, fnmatch patterns, separated by white space).
"""
import fnmatch, hashlib, os, re, shutil, subprocess, sys, zipfile

base, target, excluded = sys.argv[1], sys.argv[2], sys.argv[3].split()
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_DIR = 'com/ea/emiratesauction/'


def aar_list(name):
    p = os.path.join(target, name)
    if not os.path.exists(p):
        return []
    return [a for a in open(p).read().strip().split(os.pathsep) if a]


def unpack_aar(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(target, 'aars', name)
    stamp = os.path.join(out, '.unpacked')
    if not os.path.exists(stamp):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        open(stamp, 'w').close()
    jar = os.path.join(out, 'classes.jar')
    if os.path.exists(jar):
        jstamp = os.path.join(classes_dir, '.aar-' + name)
        if not os.path.exists(jstamp):
            with zipfile.ZipFile(jar) as z:
                for e in z.namelist():
                    if e.endswith('/') or e.endswith('module-info.class'):
                        continue
                    if e.startswith('META-INF/') and not e.endswith('.kotlin_module'):
                        continue
                    z.extract(e, classes_dir)
            open(jstamp, 'w').close()
    manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    return name, out, package


def fix_res(src, dst):
    """Copies an AAR's res dir, rewriting what aapt v1 rejects."""
    stamp = dst + '.fixed'
    if os.path.exists(stamp):
        return
    shutil.rmtree(dst, ignore_errors=True)
    shutil.copytree(src, dst)
    # qualifier folders for API 30+ refer to framework resources that the API-29 framework-res.apk lacks
    for d in os.listdir(dst):
        m = re.search(r'-v(\d+)(-|$)', d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(dst, d))
    ids = set()
    for root, _, files in os.walk(dst):
        values = os.path.basename(root).startswith('values')
        for f in files:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(root, f)
            s = open(p, encoding='utf-8').read()
            if not values:
                ids |= set(re.findall(r'"@id/([A-Za-z0-9_.]+)"', s))
                continue
            o = s
            s = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<attr\b[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0))
                       if 'name="android:' in m.group(0) else m.group(0), s)
            s = re.sub(r'<dimen\s+name="([^"]+)">\s*([0-9.]+%p?)\s*</dimen>',
                       r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
            if s != o:
                open(p, 'w', encoding='utf-8').write(s)
    # aapt v1 needs an id declared before a layout refers to it with @id/
    if ids:
        os.makedirs(os.path.join(dst, 'values'), exist_ok=True)
        with open(os.path.join(dst, 'values', 'zz_aapt1_ids.xml'), 'w', encoding='utf-8') as fh:
            fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
                     ''.join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)) + '</resources>\n')
    open(stamp, 'w').close()


def sync_tree(files, dst):
    """Makes dst hold exactly files (relative path -> source), copying only what changed."""
    for rel, src in files.items():
        d = os.path.join(dst, rel)
        st = os.stat(src)
        if os.path.exists(d):
            dt = os.stat(d)
            if dt.st_size == st.st_size and int(dt.st_mtime) == int(st.st_mtime):
                continue
        os.makedirs(os.path.dirname(d), exist_ok=True)
        shutil.copy2(src, d)
    for root, _, names in os.walk(dst):
        for n in names:
            rel = os.path.relpath(os.path.join(root, n), dst)
            if rel not in files:
                os.remove(os.path.join(root, n))


def resources():
    classes = os.path.join(target, 'classes')
    test_classes = os.path.join(target, 'test-classes')
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    main = aar_list('aars-main.txt')
    test_only = [a for a in aar_list('aars-test.txt') if a not in main]
    res_dirs, packages, assets = [], [], [os.path.join(base, 'src/main/assets')]
    for aar in main:
        name, out, package = unpack_aar(aar, classes)
        if os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
            fixed = os.path.join(target, 'aar-res', name)
            fix_res(os.path.join(out, 'res'), fixed)
            res_dirs.append(fixed)
            packages.append(package)
        elif os.path.exists(os.path.join(out, 'R.txt')) and os.path.getsize(os.path.join(out, 'R.txt')) > 0:
            packages.append(package)
        if os.path.isdir(os.path.join(out, 'assets')):
            assets.append(os.path.join(out, 'assets'))
    for aar in test_only:
        unpack_aar(aar, test_classes)
    gen_tmp = os.path.join(target, 'generated-sources', 'r.tmp')
    shutil.rmtree(gen_tmp, ignore_errors=True)
    os.makedirs(gen_tmp)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'), '-S', os.path.join(base, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    # aapt v1 takes one asset folder: merge the app's and the libraries' into one
    merged_assets = os.path.join(target, 'assets')
    files = {}
    for a in reversed(assets):
        for root, _, names in os.walk(a):
            for n in names:
                files[os.path.relpath(os.path.join(root, n), a)] = os.path.join(root, n)
    os.makedirs(merged_assets, exist_ok=True)
    sync_tree(files, merged_assets)
    cmd += ['-A', merged_assets, '-I', FRAMEWORK, '-J', gen_tmp, '-F', os.path.join(target, 'app-res.apk'),
            '--extra-packages', ':'.join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)
    gen = os.path.join(target, 'generated-sources', 'r')
    new = {os.path.relpath(os.path.join(r, n), gen_tmp): os.path.join(r, n)
           for r, _, ns in os.walk(gen_tmp) for n in ns}
    digest = hashlib.sha1(b''.join(open(new[k], 'rb').read() for k in sorted(new))).hexdigest()
    stamp = os.path.join(target, 'r-classes.sha1')
    if not os.path.exists(stamp) or open(stamp).read() != digest:
        shutil.rmtree(gen, ignore_errors=True)
        shutil.copytree(gen_tmp, gen)
        # R is large and changes only with the resources: compiled here once, not with every build of the code
        r_out = os.path.join(target, 'r-classes')
        shutil.rmtree(r_out, ignore_errors=True)
        subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', r_out] + [new[k].replace(gen_tmp, gen)
                                                                                   for k in sorted(new)], check=True)
        # R's constants are inlined into the classes that use them: those must be compiled again
        shutil.rmtree(os.path.join(classes, APP_DIR), ignore_errors=True)
        shutil.rmtree(os.path.join(target, 'maven-status'), ignore_errors=True)
        if os.path.exists(os.path.join(target, 'kotlin.sha1')):
            os.remove(os.path.join(target, 'kotlin.sha1'))
        shutil.copytree(r_out, classes, dirs_exist_ok=True)
        open(stamp, 'w').write(digest)
    shutil.rmtree(gen_tmp)


def sources():
    files = {}
    java = os.path.join(base, 'src/main/java')
    for root, _, names in os.walk(java):
        for n in names:
            rel = os.path.relpath(os.path.join(root, n), java)
            short = rel[len(APP_DIR):] if rel.startswith(APP_DIR) else rel
            if not any(fnmatch.fnmatch(short, p) for p in excluded):
                files[rel] = os.path.join(root, n)
    stubs = os.path.join(base, 'stubs/lib')
    for root, _, names in os.walk(stubs):
        for n in names:
            if n.endswith('.java') or n.endswith('.kt'):
                files[os.path.relpath(os.path.join(root, n), stubs)] = os.path.join(root, n)
    sync_tree(files, os.path.join(target, 'src'))


resources()
sources()
