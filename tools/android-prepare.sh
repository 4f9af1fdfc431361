#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs onto the class path, compiles the
# resources with Debian's aapt2 into target/resources.ap_ and the R classes.
set -euo pipefail
FRAMEWORK_RES="$1"
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar

# 1. AAR classes and resources
if [ "$(ls $T/aars)" != "$(cat $T/aar/.done 2>/dev/null)" ]; then
  for f in $T/aars/*.aar; do
    n=$(basename "$f" .aar)
    d=$T/aar/$n
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    out=$T/classes
    case "$n" in monitor-*) out=$T/test-classes ;; esac
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d $out -x 'META-INF/*' 2>/dev/null || true; fi
    # Kotlin finds top-level functions (viewModelScope, lifecycleScope ...) through the .kotlin_module files
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d $out 2>/dev/null || true; fi
    for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d $out -x 'META-INF/*' 2>/dev/null || true; fi; done
    if [ -d "$d/res" ]; then aapt2 compile --dir "$d/res" -o "$T/aar/$n.flata"; fi
  done
  ls $T/aars > $T/aar/.done
fi

# 2. resources and R classes (aapt2: the first commit's R classes pin anim at 0x7f01, which aapt v1 refuses)
rm -rf $T/gen-r $T/app-res.flata; mkdir -p $T/gen-r
aapt2 compile --dir src/main/res -o $T/app-res.flata
PKGS=$(for d in $T/aar/*/; do
  case "$d" in *monitor-*) continue ;; esac
  if [ -s "$d/R.txt" ]; then sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1; fi
done | paste -sd:)
# R classes of the project's own modules, over the app's resources
PKGS="$PKGS:com.torvenix.downloadframework:com.torvenix.mediaplayer"
LIBS=()
for f in $T/aar/*.flata; do case "$f" in *monitor-*) ;; *) LIBS+=(-R "$f") ;; esac; done
aapt2 link -o $T/resources.ap_ -I "$FRAMEWORK_RES" --manifest src/main/AndroidManifest.xml \
  --java $T/gen-r --extra-packages "$PKGS" --auto-add-overlay "${LIBS[@]}" -R $T/app-res.flata
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/gen-r -name R.java)

# 3. Robolectric's view of the resources
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.torvenix.chongya
PROPS
