#!/bin/sh
# One-time machine step (root, no prompt): Debian's aapt and framework-res.apk, which build/android-res.sh uses.
set -e
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && exit 0
apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
