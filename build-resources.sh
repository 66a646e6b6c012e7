#!/bin/sh
# Run by Maven in generate-sources: unpacks the aar libraries (their classes into target/classes),
# runs aapt over the app's and the libraries' resources to make R.java and the resource apk, and
# writes the test_config.properties through which Robolectric finds them.
set -e
cd "$(dirname "$0")"
resources="-S src/main/res"
packages=""
for aar in target/aar/*.aar; do
	dir="${aar%.aar}"
	rm -rf "$dir"
	unzip -q "$aar" -d "$dir"
	[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
	if [ -d "$dir/res" ]; then
		resources="$resources -S $dir/res"
		packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
	fi
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk -A src/main/assets $resources \
	-J target/generated-sources/r --extra-packages "${packages#:}" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.tornetix.gujaratienglishtranslator
END
