#!/usr/bin/env bash
# Links the app's resources with those of the AARs into target/resources.ap_ (the resource package that
# Robolectric reads), writes R.java for every package the code imports R from and for each library,
# and puts the AARs' classes on the class path (target/classes). Run by Maven in generate-sources.
set -euo pipefail
target=${1:-target}
parcelize=${2:-}
root=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/res" "$gen"

packages=$(grep -v '^#' build/r-packages.txt | tr '\n' ':')
overlays=()
# A wiped target/classes (no stamp) takes every AAR's classes again.
unpack_all=0; [ -f "$target/classes/.aars-unpacked" ] || unpack_all=1
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  if [ $unpack_all = 1 ] || [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
      # Kotlin finds a library's top-level functions (isVisible, viewModels, ...) through its .kotlin_module.
      [ -f "$jar" ] && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; }
    done
    touch "$dir"
  fi
  packages+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1):
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    zip=$target/res/$(basename "$dir").zip
    [ -f "$zip" ] && [ "$zip" -nt "$dir" ] || aapt2 compile --dir "$dir/res" -o "$zip"
    overlays+=(-R "$zip")
  fi
done
touch "$target/classes/.aars-unpacked"

rm -f "$target/res/app.zip"
aapt2 compile --dir src/main/res -o "$target/res/app.zip"
rm -rf "$gen.new"; mkdir -p "$gen.new"
# The app's assets (src/main/assets) go into the package, where Robolectric's asset manager reads them.
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -o "$target/resources.ap_" -I "$framework" --manifest src/main/AndroidManifest.xml "${assets[@]}" \
  --java "$gen.new" --extra-packages "${packages%:}" --auto-add-overlay --no-version-vectors \
  "${overlays[@]}" -R "$target/res/app.zip"

# The R classes are compiled here, once, so that neither compiler reads their sources again.
if [ ! -f "$target/classes/.r-compiled" ] || [ ! -f "$target/classes/com/melodi/android/melodi/R\$layout.class" ] || ! diff -rq "$gen" "$gen.new" >/dev/null 2>&1; then
  rm -rf "$gen"; mv "$gen.new" "$gen"
  find "$gen" -name R.java > "$target/r-sources.txt"
  sed "s#^$gen/##; s#/R.java\$##" "$target/r-sources.txt" | while read -r dir; do
    rm -f "$target/classes/$dir"/R.class "$target/classes/$dir"/R\$*.class
  done
  javac -J-Xmx4g -nowarn -encoding UTF-8 -d "$target/classes" @"$target/r-sources.txt"
  touch "$target/classes/.r-compiled"
else
  rm -rf "$gen.new"
fi

# The Parcelize compiler plugin is published for the embeddable compiler; kotlin-maven-plugin runs the plain one.
if [ -n "$parcelize" ] && [ ! -f "$target/kotlin-plugins/parcelize.jar" ]; then
  mkdir -p "$target/kotlin-plugins"
  java build/Unshade.java "$parcelize" "$target/kotlin-plugins/parcelize.jar"
fi

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.melodi.android.melodi
PROPS
