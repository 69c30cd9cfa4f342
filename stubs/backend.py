#!/usr/bin/env python3
"""Stand-in for the app's backend server (the real one is not available): a small working server
for every URL the app calls. Python standard library only.

Usage: python3 stubs/backend.py PORT [data.json]   (data defaults to backend-data.json beside it;
PORT 0 picks a free port). Binds 127.0.0.1 and prints "listening on http://127.0.0.1:PORT".

  GET  /ClientV3/touch                         reachability check of BackendCaller
  GET  /resistance.json                        backend and resistance URLs (Model.BackendResistance)
  POST /ClientV3/GetServers                    settings, user id/hash, connection requests
  POST /ClientV3/ConnectedToServerReport       remembers the server that worked
  POST /ClientV3/CanNotConnectToServerReport   hands the user the next server
  POST /ClientV3/CanNotConnectToAdServerReport hands the user the next ad server
  GET  /ip, /ClientV3/GetIpDetails             {"ip": caller's address}
  GET  /json                                   ip-api style lookup from the data file's "networks"
  GET  /                                       landing page (ad link and direct link)

Every "{base}" in the data file is replaced by this server's own address, so every URL it hands
out points at itself.
"""
import json
import os
import secrets
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

TAGS = {"servers": "main", "adServers": "ad"}


def fill(value, base):
    """Replaces "{base}" in every string of a JSON value."""
    if isinstance(value, str):
        return value.replace("{base}", base)
    if isinstance(value, list):
        return [fill(v, base) for v in value]
    if isinstance(value, dict):
        return {k: fill(v, base) for k, v in value.items()}
    return value


class Backend:
    def __init__(self, data):
        self.data = data
        self.lock = threading.Lock()
        self.users = {}      # AndroidId (or "id:" + UserId) -> {"userId", "userHash", cursors}
        self.requests = {}   # connectionRequestId -> (user key, server list name, index)
        self.last_request_id = 0

    def user(self, form):
        """The user named by the form's AndroidId (else its UserId); created when unknown."""
        key = form.get("AndroidId") or "id:" + form.get("UserId", "0")
        if key not in self.users:
            self.users[key] = {"userId": len(self.users) + 1, "userHash": secrets.token_hex(8),
                               "servers": 0, "adServers": 0}
        return key, self.users[key]

    def group(self, key, kind):
        """One connection request per server of the list, starting at the user's current one."""
        servers = self.data[kind]
        group_hash = secrets.token_hex(8)
        start = self.users[key][kind]
        group = []
        for i in range(len(servers)):
            index = (start + i) % len(servers)
            self.last_request_id += 1
            self.requests[self.last_request_id] = (key, kind, index)
            group.append({"connectionRequestId": self.last_request_id, "hash": group_hash,
                          "tag": TAGS[kind], "server": servers[index]})
        return group

    def move_cursor(self, key, kind, request_id, step):
        """Points the user at the reported request's server plus step; for a request this server
        did not hand out, steps on from the user's current server."""
        known = self.requests.get(int(request_id)) if request_id.isdigit() else None
        index = known[2] if known and known[1] == kind else self.users[key][kind]
        self.users[key][kind] = (index + step) % len(self.data[kind])

    def get_servers(self, form, client_ip):
        with self.lock:
            key, user = self.user(form)
            reply = dict(self.data["settings"])
            reply.update(backendResistance=self.data["resistance"], userId=user["userId"],
                         userHash=user["userHash"], network=self.lookup(client_ip),
                         connectionRequests=self.group(key, "servers"),
                         adServerConnectionRequests=self.group(key, "adServers"))
            return reply

    def connected(self, form):
        with self.lock:
            request_id = form.get("id", "")
            known = self.requests.get(int(request_id)) if request_id.isdigit() else None
            if known:
                key, kind, index = known
                self.users[key][kind] = index
            return {"result": "ok"}

    def can_not_connect(self, form, kind):
        with self.lock:
            key, user = self.user(form)
            self.move_cursor(key, kind, form.get("ConnectionRequestId", ""), 1)
            return {"userId": user["userId"], "userHash": user["userHash"],
                    "connectionRequests": self.group(key, kind)}

    def lookup(self, ip):
        networks = self.data["networks"]
        return dict(networks.get(ip, networks["default"]), query=ip)


class Handler(BaseHTTPRequestHandler):
    backend = None

    def reply(self, body, content_type="application/json; charset=utf-8", status=200):
        if not isinstance(body, str):
            body = json.dumps(body, ensure_ascii=False)
        data = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        path = urlparse(self.path).path.rstrip("/") or "/"
        client_ip = self.client_address[0]
        if path == "/ClientV3/touch":
            self.reply({"status": "ok"})
        elif path == "/resistance.json":
            self.reply(self.backend.data["resistance"])
        elif path in ("/ip", "/ClientV3/GetIpDetails"):
            self.reply({"ip": client_ip})
        elif path == "/json":
            self.reply(self.backend.lookup(client_ip))
        elif path == "/":
            self.reply("<html><body>VPN app backend stand-in</body></html>", "text/html; charset=utf-8")
        else:
            self.reply({"error": "not found"}, status=404)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8")
        form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        path = urlparse(self.path).path.rstrip("/")
        if path == "/ClientV3/GetServers":
            self.reply(self.backend.get_servers(form, self.client_address[0]))
        elif path == "/ClientV3/ConnectedToServerReport":
            self.reply(self.backend.connected(form))
        elif path == "/ClientV3/CanNotConnectToServerReport":
            self.reply(self.backend.can_not_connect(form, "servers"))
        elif path == "/ClientV3/CanNotConnectToAdServerReport":
            self.reply(self.backend.can_not_connect(form, "adServers"))
        else:
            self.reply({"error": "not found"}, status=404)


def main():
    if len(sys.argv) < 2:
        sys.exit("usage: backend.py PORT [data.json]")
    data_path = sys.argv[2] if len(sys.argv) > 2 else os.path.join(
        os.path.dirname(os.path.abspath(__file__)), "backend-data.json")
    with open(data_path, encoding="utf-8") as f:
        data = json.load(f)
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    base = "http://127.0.0.1:%d" % server.server_address[1]
    Handler.backend = Backend(fill(data, base))
    print("listening on " + base, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
