#!/usr/bin/env python3
"""Build step run by Maven (process-sources): kotlinc.py TARGET
Compiles the Kotlin sources of TARGET/src into TARGET/classes with the Kotlin compiler that Maven copied into
TARGET/kotlinc, reading the Java sources beside them, against the compile class path (TARGET/compile-classpath.txt).
Runs only when a source changed since the last compile."""
import glob, hashlib, os, shutil, subprocess, sys

target = sys.argv[1]
src = os.path.join(target, 'src')
kotlin = sorted(glob.glob(os.path.join(src, '**', '*.kt'), recursive=True))
stamp = os.path.join(target, 'kotlin.sha1')
h = hashlib.sha1()
for f in sorted(glob.glob(os.path.join(src, '**', '*.*'), recursive=True)):
    st = os.stat(f)
    h.update(('%s %d %d\n' % (f, st.st_size, st.st_mtime)).encode())
digest = h.hexdigest()
if not kotlin or (os.path.exists(stamp) and open(stamp).read() == digest):
    sys.exit(0)
classes = os.path.join(target, 'classes')
# kotlinc reads its own output folder differently from the class path (nested classes of the libraries unpacked
# there go missing), so it writes to a folder of its own, copied into TARGET/classes afterwards
out = os.path.join(target, 'kotlin-classes')
shutil.rmtree(out, ignore_errors=True)
# the AARs themselves are no class path entries (their classes are unpacked into TARGET/classes)
jars = [j for j in open(os.path.join(target, 'compile-classpath.txt')).read().strip().split(os.pathsep) if j.endswith('.jar')]
classpath = os.pathsep.join([classes] + jars)
cmd = ['java', '-cp', os.path.join(target, 'kotlinc', '*'), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
       '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-module-name', 'app',
       # android-all keeps the platform's nullability annotations, which the SDK that apps build against strips
       '-Xnullability-annotations=@android.annotation:ignore',
       '-cp', classpath, '-d', out, src]
if subprocess.run(cmd).returncode != 0:
    sys.exit(1)
shutil.copytree(out, classes, dirs_exist_ok=True)
open(stamp, 'w').write(digest)
