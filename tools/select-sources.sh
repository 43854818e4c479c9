#!/usr/bin/env bash
# Called by Maven (generate-sources). Copies the main sources (src/main/java, stubs/lib) into
# target/main-src, leaving out the files named in pom.xml's <main.excludes> list: one entry a
# line, "path-or-glob (relative to src/main/java)  reason"; blank lines are skipped. The files of
# the pom's <main.common> list (3rd argument) go to target/common-src: Kotlin's common fragment.
# Kotlin's -Xfragment-sources must name each source file: target/fragment-sources.args (an argfile).
set -euo pipefail
B=${1:?basedir}; OUT=$B/target/main-src; COMMON=$B/target/common-src
rm -rf "$OUT" "$COMMON"; mkdir -p "$OUT" "$COMMON"
cp -r "$B/src/main/java/." "$OUT/"
if [ -d "$B/stubs/lib" ]; then cp -r "$B/stubs/lib/." "$OUT/"; fi
n=0
while read -r glob _; do
  [ -n "${glob:-}" ] || continue
  shopt -s globstar nullglob
  for f in "$OUT"/$glob; do rm -rf "$f"; n=$((n+1)); done
  shopt -u globstar nullglob
done <<< "${2:-}"
for f in ${3:-}; do mkdir -p "$COMMON/$(dirname "$f")"; mv "$OUT/$f" "$COMMON/$f"; done
{ find "$COMMON" -name '*.kt' | sed 's/^/common:/'; find "$OUT" -name '*.kt' | sed 's/^/android:/'; } |
  paste -sd, - | sed 's/^/-Xfragment-sources=/' > "$B/target/fragment-sources.args"
echo "[select-sources] $(find "$OUT" -name '*.java' -o -name '*.kt' | wc -l) source files, $n left out, $(find "$COMMON" -name '*.kt' | wc -l) common"
