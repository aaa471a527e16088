#!/bin/bash
# Generates R.java (app + every AAR package) and target/android/resources.ap_ with Debian's aapt v1.
# Unzips each AAR copied by maven-dependency-plugin; its classes.jar (+ libs/*.jar) is unpacked into
# target/classes (main-scope AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor).
set -euo pipefail
cd "$(dirname "$0")/.."
AAR=target/aar
OUT=target/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$OUT" target/classes target/test-classes target/android
rm -rf "$AAR"; mkdir -p "$AAR/main" "$AAR/test"
for f in target/aar-files/all/*.aar; do
  [ -f "$f" ] || continue
  n=$(basename "$f" .aar)
  if [ -f "target/aar-files/main/$n.aar" ]; then kind=main; cls=target/classes; else kind=test; cls=target/test-classes; fi
  mkdir -p "$AAR/$kind/$n"; unzip -qo "$f" -d "$AAR/$kind/$n"
  if [ -f "$AAR/$kind/$n/classes.jar" ]; then unzip -qo "$AAR/$kind/$n/classes.jar" -x 'META-INF/*' -d "$cls"; fi
  for j in "$AAR/$kind/$n"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$cls"; done
done
# aapt v1 rejects a format= on an android: attr inside declare-styleable and the <id> tag (aapt2 accepts
# both): strip the one, write the other as <item type="id">.
find "$AAR/main" -path '*/res/values*/*.xml' -print0 | xargs -0 -r perl -pi -e \
  's/<id name=/<item type="id" name=/g; s/<attr\b([^>]*?)\s+format="[^"]*"([^>]*?name="android:[^"]*")/<attr$1$2/g; s/<attr\b([^>]*?name="android:[^"]*")([^>]*?)\s+format="[^"]*"/<attr$1$2/g'
RES=()
PKGS=(com.bravodex.meetingui com.drabefen.sdk)
for d in "$AAR"/main/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then PKGS+=("$p"); fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$OUT" \
  --extra-packages "$EXTRA" \
  -F target/android/resources.ap_
