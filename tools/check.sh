#!/usr/bin/env bash
# Developer check: compiles every Java source (src/main/java less R.java, and stubs/lib) against the build's class path
# into a private folder, and prints the errors of the files whose path contains one of the given substrings (all with none).
# Kotlin sources are not compiled here: uses of Kotlin classes from Java show as errors.
set -u
top=$(cd "$(dirname "$0")/.." && pwd); cd "$top"
out=$(mktemp -d /tmp/check.XXXXXX)
( flock 9
  mvn -B -q -o generate-sources -Dbuild.dir="$top/target-check" > "$out/prepare.log" 2>&1 || { grep -v ANDROID_AAPT_IGNORE "$out/prepare.log" | tail -40; exit 1; }
) 9>/tmp/check.lock || exit 1
find src/main/java stubs/lib -name '*.java' ! -path '*/com/ea/emiratesauction/R.java' ! -name 'R.*.java' > "$out/files"
javac -nowarn -proc:none -Xmaxerrs 100000 -encoding UTF-8 -d "$out/classes" \
  -cp "target-check/classes:$(cat target-check/classpath.txt)" @"$out/files" > "$out/errors" 2>&1
if [ $# -eq 0 ]; then pat='.'; else pat=$(printf '%s\n' "$@" | paste -sd'|'); fi
awk -v pat="$pat" '/^[^ ].*\.java:[0-9]+: (error|warning)/ {show = ($0 ~ pat)} show' "$out/errors" | sed -n '1,400p'
echo "== $(grep -cE '\.java:[0-9]+: error' "$out/errors") errors in all, $(grep -E '\.java:[0-9]+: error' "$out/errors" | grep -cE "$pat") in the files asked; full list: $out/errors"
rm -rf "$out/classes"
