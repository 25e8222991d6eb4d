#!/usr/bin/env bash
# Android resources for a plain-Maven build; exec-maven-plugin runs it in generate-sources, from ${basedir}.
#   $1 = ${project.build.directory}; maven-dependency-plugin has just copied every AAR to $1/aar
#   $2 = extra app packages that need their own R class, ':'-separated (may be empty)
# Makes:
#   $1/aars/<groupId>.<artifactId>-<version>/  every AAR, unpacked
#   $1/classes/                                every AAR's classes.jar and libs/*.jar, unpacked (javac and surefire see them)
#   $1/generated-sources/aapt/**/R.java        one R (same ids) for the manifest package, each $2 package, each AAR package
#   $1/app.ap_                                 resources apk (binary manifest, resources.arsc, res/, assets/) for Robolectric
set -euo pipefail
T=$1; EXTRA_APP_PKGS=${2:-}
FW=/usr/share/android-framework-res/framework-res.apk
trap 'rm -rf "$T/aar"' EXIT   # copy-dependencies never deletes: a stale AAR of an old version must not linger
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "android-res.sh: needs Debian's aapt: apt-get install -y aapt android-framework-res" >&2; exit 1
fi

# Up to date? (after changing dependency versions run 'mvn clean': old classes stay in target/classes)
if [ -f "$T/app.ap_" ] && [ -z "$(find pom.xml "$0" src/main/AndroidManifest.xml src/main/res src/main/assets \
                                       -newer "$T/app.ap_" 2>/dev/null | head -1)" ]; then
  echo "android-res.sh: $T/app.ap_ is up to date"; exit 0
fi

rm -rf "$T/aars" "$T/generated-sources/aapt" "$T/app.ap_"
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/aapt"

S_ARGS=(-S src/main/res)                  # app first: on a clash the first -S wins
A_ARGS=(); [ -d src/main/assets ] && A_ARGS+=(-A src/main/assets)
PKGS=(); [ -n "$EXTRA_APP_PKGS" ] && IFS=: read -r -a PKGS <<< "$EXTRA_APP_PKGS"
shopt -s nullglob
for aar in "$T"/aar/*.aar; do
  d="$T/aars/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  # Debian's aapt is aapt1 (Android 10); rewrite what newer AARs say in aapt2-only ways:
  #   layouts: "@id/x" before its "@+id/x"     -> "@+id/x"            (else: No resource found)
  #   <id name="x"/>                           -> <item type="id" .../> (else: Found tag id where item is expected)
  #   <attr format="f" name="android:x"/>      -> <attr name="android:x"/> (else: already been defined)
  for f in "$d"/res/layout*/*.xml; do sed -i 's#"@id/#"@+id/#g' "$f"; done
  for f in "$d"/res/values*/*.xml; do
    sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
              -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
              -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' "$f"
  done
  if [ -d "$d/res" ]; then S_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then A_ARGS+=(-A "$d/assets"); fi
  PKGS+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FW" \
  "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -J "$T/generated-sources/aapt" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -F "$T/app.ap_"
echo "android-res.sh: ${#PKGS[@]} extra R packages, $((${#S_ARGS[@]} / 2)) res dirs -> $T/app.ap_"
