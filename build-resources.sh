#!/usr/bin/env bash
# Build step run by pom.xml at generate-sources: puts the AARs' classes on the class paths and
# links the app's resources with Debian's aapt into target/generated-sources/r (R classes) and
# target/resources.ap_ (the resource package Robolectric loads).
# Usage: build-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -e
target=$1 framework=$2
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# Unzips each AAR once, and its classes.jar and libs/*.jar into the given class folder.
unpack() {
  for aar in "$1"/*/*.aar; do
    [ -f "$aar" ] || continue
    dir=$unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      unzip -qo "$aar" -d "$dir"
      # aapt2-only spellings in library resources, rewritten with the same meaning for aapt
      find "$dir/res" -path '*/values*/*.xml' -exec perl -pi -e \
        's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g' {} + 2>/dev/null || true
      find "$dir/res" -path '*/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} + 2>/dev/null || true
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack "$target/aar" "$target/classes"
unpack "$target/test-aar" "$target/test-classes"

resources=() packages=()
for dir in "$target"/aar/*/*.aar; do
  dir=$unpacked/$(basename "$dir" .aar)
  [ -d "$dir/res" ] && resources+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    package=$(sed 's/<!--.*-->//' "$dir/AndroidManifest.xml" | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
    # androidx.cardview's R is the app's own source
    [ "$package" = androidx.cardview ] || packages+=("$package")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${resources[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
