#!/usr/bin/env python3
"""Stand-in for the logger service, which can't be had here. Usage: logger_service.py COMMAND...
Serves HTTPS on 127.0.0.1:51443 while COMMAND runs and exits with its status."""
import base64, json, os, ssl, subprocess, sys, threading
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl

DIR = os.path.join(os.path.dirname(os.path.abspath(__file__)), "generated")
SAVED = os.path.join(DIR, "saved.txt")


def check(endpoint, form):
    """Raises KeyError or ValueError for a missing (or empty: parse_qsl drops it) or malformed field."""
    if endpoint == "actionLoggerV2":
        if "deviceid" not in form or not isinstance(json.loads(form["actionList"]), list):
            raise ValueError("no deviceid, or actionList is no JSON array")
    else:
        base64.b64decode(form["userInfo"], validate=True)


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        endpoint = self.path.rsplit("/", 1)[-1]
        if endpoint not in ("actionLoggerV2", "saveUserInfoV2"):
            return self.send_error(404)
        form = dict(parse_qsl(self.rfile.read(int(self.headers["Content-Length"])).decode()))
        try:
            check(endpoint, form)
            line = endpoint + " " + " ".join(k + "=" + v for k, v in form.items())
            with open(SAVED, "a") as saved:
                saved.write(line + "\n")
            print(line, flush=True)
            answer = {"code": 0, "msg": "ok", "data": "saved"}
        except (KeyError, ValueError) as e:
            answer = {"code": 1, "msg": "missing or malformed field: %s" % e, "data": ""}
        body = json.dumps(answer).encode()
        self.send_response(200)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    os.makedirs(DIR, exist_ok=True)
    open(SAVED, "w").close()  # one run's uploads
    cert, key, store = (os.path.join(DIR, name) for name in ("cert.pem", "key.pem", "truststore.p12"))
    if os.path.exists(store):
        os.remove(store)  # keytool adds to a store: make it anew
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "30", "-keyout", key,
                    "-out", cert, "-subj", "/CN=test-account.example",
                    "-addext", "subjectAltName=DNS:test-account.example,DNS:account.example"],
                   check=True, capture_output=True)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "logger", "-file", cert, "-keystore", store,
                    "-storetype", "PKCS12", "-storepass", "changeit"], check=True, capture_output=True)
    server = HTTPServer(("127.0.0.1", 51443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    threading.Thread(target=server.serve_forever, daemon=True).start()
    sys.exit(subprocess.run(sys.argv[1:]).returncode)


if __name__ == "__main__":
    main()
