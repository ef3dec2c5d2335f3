#!/usr/bin/env bash
# Run by Maven at generate-sources: puts each AAR's classes on the class path, compiles and links
# the app's and the libraries' resources with Debian's aapt2 against framework-res.apk, writes R for
# com.melmefen and for each library, and tells Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
X=$T/aar-x
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/aapt

unpack() { # $1 = AAR, $2 = classes folder
  local d=$X/$(basename "$1" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # exit code 11: nothing matched the exclusions
    [ ! -f "$j" ] || unzip -qq -o "$j" -d "$2" -x 'META-INF/*' 'module-info.class' 2>/dev/null || [ $? = 11 ]
  done
  return 0
}

stamp=$T/resources.apk
if [ -f $stamp ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml pom.xml scripts -newer $stamp 2>/dev/null | head -1)" ] \
   && [ -d $T/classes/androidx ]; then
  exit 0
fi

rm -rf $X $T/flat; mkdir -p $X $T/flat
links=(); assets=()
for aar in $T/aars/main/*.aar; do
  unpack "$aar" $T/classes
  d=$X/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$T/flat/$(basename "$d").zip"
    links+=(-R "$T/flat/$(basename "$d").zip")
  fi
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
done
for aar in $T/aars/test/*.aar; do unpack "$aar" $T/test-classes; done

aapt2 compile --dir src/main/res -o $T/flat/app.zip
[ -d src/main/assets ] && assets+=(-A src/main/assets)
rm -rf $T/generated-sources/aapt; mkdir -p $T/generated-sources/aapt
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml "${links[@]}" -R $T/flat/app.zip \
  --auto-add-overlay "${assets[@]}" --java $T/generated-sources/aapt \
  --output-text-symbols $T/R.txt -o $T/resources.apk
java scripts/LibraryR.java $T/R.txt $T/generated-sources/aapt $X

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.melmefen
PROPS
