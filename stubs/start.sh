#!/usr/bin/env bash
# Starts the stand-in web service (server.py) on 127.0.0.1:80 and :443.
# First run (or after a change to ./hosts) makes tls/cert.pem + tls/key.pem, a self-signed
# certificate naming every host in ./hosts, and tls/truststore.p12 (password changeit) for Java.
set -euo pipefail
cd "$(dirname "$(readlink -f "${BASH_SOURCE[0]}")")"
mkdir -p tls run
names=$(grep -v '^\s*#' hosts | awk 'NF>1 {for (i = 2; i <= NF; i++) print $i}' | sort -u)
san=$( (echo "$names" | sed 's/^/DNS:/'; echo "IP:127.0.0.1") | paste -sd, -)
if [ ! -s tls/cert.pem ] || [ ! -s tls/truststore.p12 ] || [ "$(cat tls/san.txt 2>/dev/null)" != "$san" ]; then
  rm -f tls/cert.pem tls/key.pem tls/truststore.p12 tls/san.txt
  openssl req -x509 -newkey rsa:2048 -nodes -sha256 -days 3650 \
    -keyout tls/key.pem -out tls/cert.pem -subj "/CN=stand-in service" \
    -addext "subjectAltName=$san" -addext "extendedKeyUsage=serverAuth" 2>/dev/null
  keytool -importcert -noprompt -storetype PKCS12 -keystore tls/truststore.p12 -storepass changeit \
    -alias stand-in -file tls/cert.pem >/dev/null 2>&1
  echo "$san" > tls/san.txt
  echo "made tls/cert.pem and tls/truststore.p12 for: $(echo $names)"
fi
exec python3 server.py
