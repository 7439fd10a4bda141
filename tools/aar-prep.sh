#!/usr/bin/env bash
# Called by exec-maven-plugin (generate-sources). For every AAR that
# maven-dependency-plugin copied to <build>/aar/{main,test}:
#   - explode it into <build>/aar/<scope>/<groupId>.<artifactId>-<version>/
#   - unpack classes.jar + libs/*.jar into target/classes (main) or target/test-classes (test)
# then compile src/main/res + every main AAR's res/ + src/main/assets with Debian's aapt
# into <build>/resources.ap_ and generate R.java (app + every AAR package) in
# <build>/generated-sources/r.
# usage: aar-prep.sh <basedir> <build dir>
set -euo pipefail
shopt -s nullglob
base=$1 out=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

unzip_to() {  # <zip> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qq -o "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi   # fallback: the JDK's jar tool (one JVM per archive: slower)
}

exploded=()
explode() {   # <dir holding *.aar> <class output dir>
  exploded=()
  for aar in "$1"/*.aar; do
    local d=${aar%.aar}
    rm -rf "$d"; unzip_to "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip_to "$j" "$2"; done
    exploded+=("$d")
  done
  rm -rf "$2/META-INF"   # the AAR jars' manifests are of no use in the output dir
}

explode "$out/aar/test" "$out/test-classes"   # androidx.test:monitor etc. (Robolectric's)
explode "$out/aar/main" "$out/classes"
res_args=() pkgs=()
for d in "${exploded[@]}"; do
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res_args+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$FRAMEWORK_RES" \
  -J "$gen" --extra-packages "$extra" \
  -F "$out/resources.ap_"
echo "aar-prep: ${#exploded[@]} AARs, $(( ${#res_args[@]} / 2 )) res dirs, $(find "$gen" -name R.java | wc -l) R.java files, $(stat -c %s "$out/resources.ap_")-byte resource apk"
