#!/usr/bin/env bash
# Build step (generate-sources): unzips the AARs that maven-dependency-plugin copied, puts their
# classes on the class path (target/classes, or target/test-classes for the test AARs), makes R
# with Debian's aapt from src/main/res and each AAR's res, compiles R into target/classes and
# writes Robolectric's test_config.properties. Skipped when nothing it reads has changed.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
stamp=$T/res.stamp
if [ -f $stamp ] && [ -z "$(find pom.xml build/res.sh src/main/AndroidManifest.xml src/main/res src/main/assets -newer $stamp 2>/dev/null | head -1)" ]; then
  echo "res.sh: resources up to date"; exit 0
fi
# A new R changes ids that javac inlines: nothing compiled against the old R may stay.
rm -rf $T/aar/main $T/aar/test $T/generated-sources/r $T/classes $T/test-classes
for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/test-classes
  mkdir -p $dest
  for f in $T/aar/$kind-files/*.aar; do
    [ -f "$f" ] || continue
    d=$T/aar/$kind/$(basename "$f" .aar)
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $dest
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $dest; done
  done
done
# aapt 1 reads an older resource syntax than some AARs ship.
find $T/aar/main -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
find $T/aar/main -path '*/res/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
sargs=(); pkgs="com.zalnotra:com.av.xrtc:com.talmeno:com.pritalio.libclass:com.obnovex.customized"
for d in $T/aar/main/*/; do
  [ -d "$d/res" ] && sargs+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ -d "$d/res" -o -f "$d/R.txt" ] && pkgs="$pkgs:$p"
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${sargs[@]}" "${assets[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$pkgs"
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/generated-sources/r -name '*.java')
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.zendavo.chinese
PROPS
touch $stamp
echo "res.sh: R made for $(echo "$pkgs" | tr ':' '\n' | wc -l) packages"
