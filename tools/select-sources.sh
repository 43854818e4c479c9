#!/usr/bin/env bash
# Called by Maven (generate-sources). Copies the main sources (src/main/java, stubs/lib) into
# target/main-src, leaving out the files named in pom.xml's <main.excludes> list: one entry a
# line, "path-or-glob (relative to src/main/java)  reason"; blank lines are skipped.
set -euo pipefail
B=${1:?basedir}; OUT=$B/target/main-src
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$B/src/main/java/." "$OUT/"
if [ -d "$B/stubs/lib" ]; then cp -r "$B/stubs/lib/." "$OUT/"; fi
n=0
while read -r glob _; do
  [ -n "${glob:-}" ] || continue
  shopt -s globstar nullglob
  for f in "$OUT"/$glob; do rm -rf "$f"; n=$((n+1)); done
  shopt -u globstar nullglob
done <<< "${2:-}"
echo "[select-sources] $(find "$OUT" -name '*.java' -o -name '*.kt' | wc -l) source files, $n left out"
