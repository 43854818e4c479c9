#!/usr/bin/env bash
# Called by Maven (generate-sources). Needs: target/aars/{main,test}/*.aar (AARs copied
# by maven-dependency-plugin copy-dependencies). Produces:
#   target/classes, target/test-classes  <- classes.jar (+ libs/*.jar) of every main/test AAR
#   target/generated-sources/r           <- R.java for the app AND for every AAR package
#   target/android/resources.ap_         <- binary resources for Robolectric
set -euo pipefail
B=${1:?basedir}; T=$B/target; A=$T/android
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "[android-prep] installing aapt android-framework-res"
  (apt-get install -y -qq aapt android-framework-res >/dev/null 2>&1 ||
   { apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null; })
fi
mkdir -p "$T/classes" "$T/test-classes" "$A/res" "$A/assets" "$T/generated-sources/r"

# 0. unpack the .aar files copied by maven-dependency-plugin (its unpack goal has no 'aar' archiver)
for scope in main test; do
  for f in "$T/aars/$scope"/*.aar; do
    [ -f "$f" ] || continue; d=${f%.aar}
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; unzip -qo "$f" -d "$d"; fi
  done
done

# 1. AAR classes -> output dirs (Maven never puts an .aar on a class path)
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for d in "$T/aars/$scope"/*/; do
    [ -d "$d" ] || continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$out"
      # Kotlin's module files (its index of top-level functions) also under the AAR's name: two AARs ship library_release.kotlin_module
      for m in $(unzip -Z1 "$j" 'META-INF/*.kotlin_module' 2>/dev/null); do unzip -p "$j" "$m" > "$out/META-INF/$(basename "$d")-${m#META-INF/}"; done
    done
  done
done

# 2. AAR res: copy, strip android: attributes that API 29 framework-res does not know
attrs=$A/known-android-attrs.txt
[ -s "$attrs" ] || aapt dump resources "$FW" | sed -nE 's/.*spec resource 0x0101[0-9a-f]{4} android:attr\/([A-Za-z0-9_]+): flags=0x40000000.*/\1/p' | sort -u > "$attrs"
RES_ARGS=(-S "$B/src/main/res"); PKGS=()
for d in "$T/aars/main"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    dst=$A/res/$(basename "$d"); rm -rf "$dst"; cp -r "$d/res" "$dst"
    RES_ARGS+=(-S "$dst")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$A/assets/"; fi
done
if [ -d "$B/src/main/assets" ]; then cp -r "$B/src/main/assets/." "$A/assets/"; fi
python3 - "$A/res" "$attrs" <<'PY'
import os, re, sys
root, known = sys.argv[1], set(open(sys.argv[2]).read().split())
stripped = set()
def bad(n):
    if n in known: return False
    stripped.add(n); return True
pat_item = re.compile(r'\s*<(item|attr)\s+name="android:([A-Za-z0-9_]+)"[^>]*?(/>|>.*?</\1>)', re.S)
pat_attr = re.compile(r'\s+android:([A-Za-z0-9_]+)="[^"]*"')
for dp, _, fs in os.walk(root):
    for f in fs:
        if not f.endswith(".xml"): continue
        p = os.path.join(dp, f); s = open(p, encoding="utf-8").read()
        n = pat_item.sub(lambda m: "" if bad(m.group(2)) else m.group(0), s)
        n = pat_attr.sub(lambda m: "" if bad(m.group(1)) else m.group(0), n)
        n = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', n)  # aapt2-only <id> tag
        def dedupe(m):  # aapt v1 rejects an attr named twice in one declare-styleable
            seen = set()
            def one(a):
                if a.group(1) in seen: return ""
                seen.add(a.group(1)); return a.group(0)
            return re.sub(r'\s*<attr\b[^>]*?\bname="([^"]+)"[^>]*/>', one, m.group(0))
        n = n.replace('"@id/', '"@+id/')  # aapt v1 rejects an id used above the line that declares it
        n = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', n)  # framework attrs keep their format
        n = re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe, n, flags=re.S)
        if n != s: open(p, "w", encoding="utf-8").write(n)
open(os.path.join(root, "..", "stripped-attrs.txt"), "w").write("\n".join(sorted(stripped)))
PY
PK=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" -A "$A/assets" \
  -I "$FW" -J "$T/generated-sources/r" -F "$A/resources.ap_" \
  ${PK:+--extra-packages "$PK"}
# 3. library code reads R.styleable.X_android_<attr> for the stripped attrs (e.g. androidx.core's
#    ColorStateListItem_android_lStar): alias it to the app attr X_<attr> so no NoSuchFieldError
for a in $(cat "$A/stripped-attrs.txt"); do
  find "$T/generated-sources/r" -name R.java -exec sed -i -E \
    "s/^( *)public static final int ([A-Za-z0-9_]+)_${a} = ([0-9]+);/&\n\1public static final int \2_android_${a} = \3;/" {} +
done
echo "[android-prep] stripped android attrs unknown to API 29: $(tr '\n' ' ' < "$A/stripped-attrs.txt")"
echo "[android-prep] $(ls "$T/aars/main"/*.aar | wc -l) main AARs, ${#PKGS[@]} R packages, $(ls "$T/aars/test"/*.aar 2>/dev/null | wc -l) test AARs"
