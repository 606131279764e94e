#!/usr/bin/env python3
"""Stand-in for the web service of the com.pritelor.system app, for tests and local runs.

The real server can't be had. This program answers every call the app makes (the Retrofit
form calls of webservices/RetrofitService, the three multipart uploads, the stored files and
the report page) from an in-memory state loaded from seed.json. Nothing is canned: logins are
checked, counts are computed, saved values come back on the next load, uploads are stored.

It listens on 127.0.0.1:443 (HTTPS, cert from tls/, made by start.sh) and 127.0.0.1:80 (HTTP).
Both ports and every host name share one handler and one state. Uploaded and generated files
live under run/. POST /__reset reloads the seed and deletes the uploads, and POST /__fail
(endpoint=NAME) makes the next call of that endpoint answer 500, or with drop=1 close the
connection unanswered, as a network failure does (tests call both).
Python 3 standard library only.  Usage: python3 server.py  (normally via start.sh)
"""
import copy, email.parser, email.policy, html, json, mimetypes, os, shutil, ssl, struct
import sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
RUN = os.path.join(HERE, "run")
UPLOADS = os.path.join(RUN, "uploads")
TLS = os.path.join(HERE, "tls")
SEED = os.path.join(HERE, "seed.json")
STATUS_LABEL = {"3": 5, "4": 6, "1": 7, "0": 8}   # proposal status -> index of its label
BASIC_KEYS = ["input_id_9_%d" % i for i in range(1, 14)] + ["created_by", "created_date", "updated_by", "updated_date"]
LOCK = threading.RLock()
S = {}                                            # the state


class NotFound(Exception):
    pass


# ---------------------------------------------------------------- generated files
def png(name, w=96, h=72):
    """A small valid PNG: a colour from the name, with a lighter diagonal band."""
    c = zlib.crc32(name.encode())
    base = (64 + (c & 0x7f), 64 + ((c >> 8) & 0x7f), 64 + ((c >> 16) & 0x7f))
    light = tuple(min(255, v + 90) for v in base)
    rows = b"".join(b"\0" + b"".join(bytes(light if abs(x - y * w // h) < 8 else base) for x in range(w)) for y in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def pdf(title):
    """A two-page text PDF with a correct xref table."""
    esc = lambda s: s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
    pages = [[title, "Page 1 of 2", "Valuation attachment (stand-in document)."],
             [title, "Page 2 of 2", "End of document."]]
    objs = ["<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [%s] /Count %d >>" % (" ".join("%d 0 R" % (4 + 2 * i) for i in range(len(pages))), len(pages)),
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"]
    for i, lines in enumerate(pages):
        text = "BT /F1 18 Tf 72 720 Td 24 TL " + " ".join("(%s) Tj T*" % esc(l) for l in lines) + " ET"
        objs.append("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents %d 0 R >>" % (5 + 2 * i))
        objs.append("<< /Length %d >>\nstream\n%s\nendstream" % (len(text), text))
    out, offs = b"%PDF-1.4\n", []
    for n, o in enumerate(objs, 1):
        offs.append(len(out))
        out += ("%d 0 obj\n%s\nendobj\n" % (n, o)).encode("latin-1")
    xref = len(out)
    out += ("xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1)).encode()
    out += "".join("%010d 00000 n \n" % o for o in offs).encode()
    out += ("trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, xref)).encode()
    return out


def ensure_file(rel, maker):
    path = os.path.join(RUN, rel)
    if rel and not os.path.exists(path):
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f:
            f.write(maker(os.path.basename(rel)))


# ---------------------------------------------------------------- state
def load_seed():
    with open(SEED, encoding="utf-8") as f:
        st = json.load(f)
    st["next_image"] = 1 + max([int(g["id"]) for p in st["proposals"].values() for g in p.get("gallery") or []] or [0])
    st["next_comp"] = 1
    for pid, p in st["proposals"].items():
        for k, d in (("values", {}), ("gallery", []), ("water", []), ("electric", []), ("chat", [])):
            if p.get(k) is None:
                p[k] = copy.deepcopy(d)
        comp = p.get("comparison")
        if comp:
            comp.setdefault("basic", {})
            comp.setdefault("items", [])
            comp["id"] = pid
            for it in comp["items"]:
                it["id"] = str(st["next_comp"])
                st["next_comp"] += 1
        ensure_file(p.get("image") or "", png)
        for g in p["gallery"]:
            ensure_file(g["name"], png)
        if p.get("attachment"):
            ensure_file(p["attachment"], lambda n: pdf("Proposal %s - %s" % (pid, n)))
    for u in st["users"].values():
        ensure_file(u.get("user_photo") or "", png)
        ensure_file(u.get("user_signature") or "", png)
    return st


def reset():
    shutil.rmtree(UPLOADS, ignore_errors=True)    # uploads are never part of the seed
    os.makedirs(UPLOADS, exist_ok=True)
    S.clear()
    S.update(load_seed())


def unq(v):
    return (v or "").strip().strip('"').strip()


def user(uid):
    u = S["users"].get(unq(uid))
    if u is None:
        raise NotFound("User not found")
    return u


def prop(pid):
    p = S["proposals"].get(unq(pid))
    if p is None:
        raise NotFound("Proposal not found")
    return p


def full_name(u):
    return " ".join(x for x in (u.get("fname"), u.get("mname"), u.get("lname")) if x)


def base_url(tenant, kind="appserver"):
    return "https://%s.%s.example/" % (tenant, kind)


def label(i):
    labels = S["labels"]
    return labels[i] if i < len(labels) else ""


def userinfo(uid):
    u = user(uid)
    keys = ["email", "user_photo", "user_signature", "fname", "lname", "mname", "address", "mobile",
            "account_no", "account_bank", "username", "gender", "city_id"]
    info = {k: u.get(k, "") for k in keys}
    info["name"] = full_name(u)
    return {"userinfo": info}


def proposal_item(pid, p):
    u = S["users"].get(p["user_id"], {})
    cities = S["cities"]
    ci = int(p.get("city_id") or 0)
    city = cities[ci - 1] if 0 < ci <= len(cities) else ""
    g = lambda k: p.get(k)                        # a value the proposal lacks goes out as null
    return {"0": base_url(u.get("tenant", "tenant")) + g("image") if p.get("image") else "",
            "1": g("ref"), "2": city, "33": g("request_date"),
            "3": [g("property_type"), g("customer_name"), g("deed_no"), g("area"), g("request_date"), g("value")],
            "4": g("request_date"), "5": label(STATUS_LABEL.get(p["status"], 99)), "6": int(p["status"]),
            "7": g("deadline"), "8": full_name(u), "9": g("client"), "10": g("district"), "11": g("street"),
            "12": g("deed_no"), "13": g("notes"),
            "DT_RowId": pid, "is_priorty": p.get("is_priority") or "0", "owner_mobile": p.get("owner_mobile"),
            "minutesLeft": int(p.get("minutes_left") or 0), "temp_id": p["template_id"]}


def template_fields(p):
    t = S["templates"].get(p["template_id"])
    return [f for sec in (t["sections"] if t else []) for f in sec]


def comparison(pid, p):
    comp = p.get("comparison") or {"id": "", "basic": {}, "items": []}   # none yet: empty, to be filled
    basic = {"id": comp["id"], "proposal_id": pid}
    basic.update({k: comp["basic"].get(k, "") for k in BASIC_KEYS})
    items = [{"comp_props": dict({"id": it["id"], "prop_id": pid},
                                 **{"input_id_%d" % f: it.get("input_id_%d" % f, "") for f in range(1, 15)})}
             for it in comp["items"]]
    return {"basic_data": basic, "comp_data": items}


def comp_store(pid, p):
    if not p.get("comparison"):
        p["comparison"] = {"id": pid, "basic": {}, "items": []}
    return p["comparison"]


def store_upload(filename, data):
    safe = "".join(c if c.isalnum() or c in "._-" else "_" for c in os.path.basename(filename or "file"))[-80:]
    name = "%d_%s" % (time.time_ns() // 1000, safe or "file")
    with open(os.path.join(UPLOADS, name), "wb") as f:
        f.write(data)
    return "uploads/" + name


def delete_upload(rel):
    if rel.startswith("uploads/"):
        path = os.path.join(UPLOADS, os.path.basename(rel))
        if os.path.isfile(path):
            os.remove(path)


# ---------------------------------------------------------------- endpoints
# Each takes (form, segments after the name, files) and returns (status, body) or raises NotFound.
def ep_code(f, a, fl):
    base = S["security_codes"].get(unq(f.get("getcode")))
    if base is None:
        return 404, {"status": 0, "message": "Invalid security code"}
    return 200, {"base_url": base}


def ep_labels(f, a, fl):
    return 200, {"labelsArr": [{"labels": {"label": t}} for t in S["labels"]]}


def ep_login(f, a, fl):
    name, pw, code = f.get("username", ""), f.get("password", ""), unq(f.get("security_code"))
    for uid, u in S["users"].items():
        if u["username"] == name and u["password"] == pw and (not code or S["security_codes"].get(code) == u["tenant"]):
            return 200, {"status": "1", "message": "Login successful", "user_id": uid, "name": full_name(u)}
    return 200, {"status": "0", "message": "Invalid username or password"}


def ep_proposal_count(f, a, fl):
    uid = unq(f.get("user_id"))
    u = user(uid)
    mine = [p for p in S["proposals"].values() if p["user_id"] == uid]
    n = lambda s: str(sum(1 for p in mine if p["status"] == s))
    return 200, {"proposal_count": {"0": str(len(mine)), "1": n("1"), "3": n("3"), "4": n("4")},
                 "open_report": bool(u.get("open_report")), "total_count": 4}


def ep_proposals(f, a, fl):
    uid, status = unq(f.get("user_id")), unq(f.get("status")) or "0"
    user(uid)
    items = [proposal_item(pid, p) for pid, p in sorted(S["proposals"].items())
             if p["user_id"] == uid and (status == "0" or p["status"] == status)]
    return 200, {"iTotalRecords": str(len(items)), "iTotalDisplayRecords": str(len(items)), "sEcho": 1, "aaData": items}


def ep_load_form(f, a, fl):
    t = S["templates"].get(unq(f.get("template_id")))
    if t is None:
        raise NotFound("Template not found")
    p = prop(f.get("proposal_id"))
    sec = unq(f.get("sec_no"))
    n = int(sec) if sec.isdigit() else 0
    fields = t["sections"][n - 1] if 0 < n <= len(t["sections"]) else []
    if not fields:
        return 404, {"status": 0, "message": "No Fields"}
    out = []
    for fd in fields:
        item = {"field_id": fd["field_id"], "field_name": fd["field_name"], "type": fd["type"],
                "value": p["values"].get("input_id_" + fd["field_id"], fd.get("value", "")),
                "open_water": fd.get("open_water", "false"), "open_elec": fd.get("open_elec", "false")}
        for k in ("options", "comment", "drop_list"):
            if k in fd:
                item[k] = fd[k]
        out.append(item)
    return 200, {"data_form": out}


def ep_save_data(f, a, fl):
    pid = unq(f.get("prop_id"))
    p = prop(pid)
    sec = unq(f.get("sec_no"))
    extra = {k: v for k, v in f.items() if k not in ("sec_no", "prop_id")}
    if sec == "9":
        comp_store(pid, p)["basic"].update({k: v for k, v in extra.items() if k in BASIC_KEYS})
        extra = {k: v for k, v in extra.items() if k not in BASIC_KEYS}
    p["values"].update(extra)
    return 200, {"status": "success", "message": "Success"}


def meters(kind):
    def get(f, a, fl):
        lst = prop(f.get("proposal_id"))[kind]
        return 200, {"count": str(len(lst)), "count_details": list(lst)}

    def save(f, a, fl):
        p = prop(f.get("proposal_id"))
        n = int(unq(f.get("sel_count")) or 0)
        p[kind] = [f.get("input_%d" % i, "") for i in range(1, n + 1)]
        return 200, {"message": "saved"}
    return get, save


def ep_load_data_10(f, a, fl):
    pid = unq(a[0] if a else f.get("proposal_id"))
    return 200, comparison(pid, prop(pid))


def ep_save_comp_props(f, a, fl):
    if len(a) < 2:
        raise NotFound("Proposal not found")
    count, pid = int(unq(a[0]) or 0), unq(a[1])
    comp = comp_store(pid, prop(pid))
    comp["basic"].update({k: v for k, v in f.items() if k in BASIC_KEYS})
    comp["items"] = []
    for n in range(1, count + 1):
        it = {"id": str(S["next_comp"])}
        S["next_comp"] += 1
        it.update({"input_id_%d" % k: f.get("input_id_9_%d_%d" % (k, n), "") for k in range(1, 15)})
        comp["items"].append(it)
    return 200, {"status": "success", "message": "Success"}


def ep_save_status(f, a, fl):
    p = prop(f.get("prop_id"))
    user(f.get("user_id"))
    p["status"] = "4"
    return 200, {"status": "success", "message": "Success"}


def ep_map_picker(f, a, fl):
    p = prop(f.get("props_id"))
    p["location"] = {"latitude": unq(f.get("latitude")), "longtitude": unq(f.get("longtitude"))}
    return 200, {"status": "success", "message": "Location saved"}


def ep_getlocation(f, a, fl):
    if '"' in (f.get("props_id") or ""):  # the id is looked up as sent: a quoted "101" names no proposal
        raise NotFound("Proposal not found")
    loc = prop(f.get("props_id")).get("location") or {}
    return 200, {"latitude": loc.get("latitude", ""), "longtitude": loc.get("longtitude", "")}


def ep_load_gallary(f, a, fl):
    g = prop(f.get("propid"))["gallery"]
    return 200, {"count": len(g), "details": [{"props_images": {"id": i["id"], "name": i["name"]}} for i in g]}


def ep_del_image(f, a, fl):
    ids = {unq(x) for x in (f.get("ids") or "").split(",") if unq(x)}
    found = 0
    for p in S["proposals"].values():
        for img in [i for i in p["gallery"] if i["id"] in ids]:
            p["gallery"].remove(img)
            delete_upload(img["name"])
            found += 1
    if not found:
        raise NotFound("Image not found")
    return 200, {"delete": {"status": "success"}}


def ep_uploader(f, a, fl):
    p = prop(f.get("prop_id"))
    if "photo_path" not in fl:
        return 400, {"status": 0, "message": "No file"}
    name = store_upload(*fl["photo_path"])
    p["gallery"].append({"id": str(S["next_image"]), "name": name})
    S["next_image"] += 1
    return 200, {"status": "Success"}


def user_file(key):
    def ep(f, a, fl):
        u = user(f.get("user_id"))
        if "photo_path" not in fl:
            return 400, {"status": 0, "message": "No file"}
        old, u[key] = u.get(key, ""), store_upload(*fl["photo_path"])
        delete_upload(old)
        return 200, {"status": "Success"}
    return ep


def ep_show_profile(f, a, fl):
    return 200, userinfo(f.get("user_id"))


def ep_edit_profile(f, a, fl):
    u = user(f.get("user_id"))
    for src, dst in (("fname", "fname"), ("mname", "mname"), ("lname", "lname"), ("uemail", "email"),
                     ("phone", "mobile"), ("address", "address"), ("gender", "gender"), ("sel_city", "city_id"),
                     ("accnum", "account_no"), ("bname", "account_bank"), ("uname", "username")):
        if src in f:
            u[dst] = f[src]
    return 200, userinfo(f.get("user_id"))


def ep_get_cities(f, a, fl):
    return 200, {"citylist": [{"cities": {"id": str(i), "name": c}} for i, c in enumerate(S["cities"], 1)]}


def ep_download_docs(f, a, fl):
    p = prop(f.get("prop_id"))
    if not p.get("attachment"):
        return 200, {"doc_url": "not found", "message": "not found"}
    tenant = S["users"].get(p["user_id"], {}).get("tenant", "tenant")
    return 200, {"doc_url": base_url(tenant) + p["attachment"], "message": "found"}


def ep_discuss(f, a, fl):
    out = []
    for m in prop(f.get("prop_id"))["chat"]:
        u = S["users"].get(m.get("sender_id") or "")
        out.append({"created_date": m["created_date"], "message": m["message"],
                    "senderName": full_name(u) if u else m.get("sender_name", ""),
                    "user_photo": (u.get("user_photo") if u else m.get("user_photo")) or ""})
    return 200, out


def ep_save_discussion(f, a, fl):
    p = prop(f.get("prop_id"))
    sid = unq(f.get("sender_id"))
    user(sid)
    p["chat"].append({"sender_id": sid, "message": f.get("message", ""),
                      "created_date": time.strftime("%d-%m-%Y %H:%M:%S")})
    return 200, {"status": "success", "message": "Success"}


def ep_report(f, a, fl):
    if len(a) < 3 or a[0] != "report":          # report/report/1/<proposal_id>
        raise NotFound("Report not found")
    pid = unq(a[2])
    p = prop(pid)
    e = lambda s: html.escape(str(s))
    fields = ["input_id_" + fd["field_id"] for fd in template_fields(p)]
    names = {"input_id_" + fd["field_id"]: fd["field_name"] for fd in template_fields(p)}
    order = lambda kv: (fields.index(kv[0]) if kv[0] in fields else len(fields), kv[0])
    rows = [("Proposal", pid), ("Reference", p.get("ref", "")), ("Customer", p.get("customer_name", "")),
            ("Property type", p.get("property_type", "")), ("Status", label(STATUS_LABEL.get(p["status"], 99))),
            ("District", p.get("district", ""))]
    loc = p.get("location")
    if loc:
        rows.append(("Location", "%s, %s" % (loc["latitude"], loc["longtitude"])))
    vals = "".join("<tr><td>%s</td><td>%s</td></tr>" % (e(names.get(k, k)), e(v)) for k, v in sorted(p["values"].items(), key=order))
    comp = comparison(pid, p)
    comps = "".join("<li>%s</li>" % e(", ".join(v for k, v in c["comp_props"].items() if k.startswith("input_id_") and v))
                    for c in (comp["comp_data"] if comp else []))
    page = ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>Report %s</title></head><body>"
            "<h1>Valuation report %s</h1><table border='1'>%s</table><h2>Form values</h2><table border='1'>%s</table>"
            "<h2>Comparisons</h2><ul>%s</ul></body></html>") % (
        e(pid), e(pid), "".join("<tr><th>%s</th><td>%s</td></tr>" % (e(k), e(v)) for k, v in rows),
        vals or "<tr><td>none</td></tr>", comps or "<li>none</li>")
    return 200, page


def ep_reset(f, a, fl):
    reset()
    return 200, {"status": "success"}


def ep_fail(f, a, fl):
    S.setdefault("drop" if f.get("drop") else "fail", set()).add(f["endpoint"])
    return 200, {"status": "success"}


water_get, water_save = meters("water")
elec_get, elec_save = meters("electric")
ENDPOINTS = {
    "": ep_code, "?": ep_code, "labels": ep_labels, "login": ep_login, "proposal_count": ep_proposal_count,
    "proposals": ep_proposals, "load_form": ep_load_form, "saveData": ep_save_data,
    "water_pop": water_get, "electricity_pop": elec_get, "save_water": water_save, "save_electric": elec_save,
    "loadData_10": ep_load_data_10, "save_comp_props": ep_save_comp_props, "save_status": ep_save_status,
    "map_picker": ep_map_picker, "getlocation": ep_getlocation, "load_gallary": ep_load_gallary,
    "del_image": ep_del_image, "uploader_service": ep_uploader,
    "user_profile_photo": user_file("user_photo"), "user_signature_photo": user_file("user_signature"),
    "show_profile": ep_show_profile, "edit_profile": ep_edit_profile, "get_cities": ep_get_cities,
    "download_docs": ep_download_docs, "discuss": ep_discuss, "save_discussion": ep_save_discussion,
    "report": ep_report, "__reset": ep_reset, "__fail": ep_fail,
}


# ---------------------------------------------------------------- HTTP
class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    timeout = 60
    server_version = "StandInService/1.0"

    def log_message(self, fmt, *args):
        pass

    def body(self):
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            data = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if not size:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass
                    return data
                data += self.rfile.read(size)
                self.rfile.readline()
        n = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(n) if n else b""

    def parse(self, query):
        form, files = dict(parse_qsl(query, keep_blank_values=True)), {}
        raw, ctype = self.body(), self.headers.get("Content-Type") or ""
        if ctype.lower().startswith("multipart/"):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + ctype.encode("latin-1") + b"\r\n\r\n" + raw)
            for part in msg.iter_parts():
                name = part.get_param("name", header="content-disposition")
                data = part.get_payload(decode=True) or b""
                if part.get_filename() is not None:
                    files[name] = (part.get_filename(), data)
                else:
                    form[name] = data.decode(part.get_content_charset() or "utf-8", "replace")
        elif raw:
            form.update(parse_qsl(raw.decode("utf-8", "replace"), keep_blank_values=True))
        return form, files

    def send(self, code, payload, ctype=None):
        if isinstance(payload, (dict, list)):
            data, ctype = json.dumps(payload, ensure_ascii=False).encode(), "application/json; charset=utf-8"
        elif isinstance(payload, str):
            data, ctype = payload.encode(), ctype or "text/html; charset=utf-8"
        else:
            data = payload
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def static(self, rel):
        path = os.path.realpath(os.path.join(RUN, rel))
        if rel and path.startswith(RUN + os.sep) and os.path.isfile(path):
            with open(path, "rb") as fh:
                data = fh.read()
            return self.send(200, data, mimetypes.guess_type(path)[0] or "application/octet-stream") or True
        return False

    def handle_any(self):
        url = urlsplit(self.path)
        raw_path = unquote(url.path)
        form, files = self.parse(url.query)
        shown = {k: (v if len(v) <= 200 else v[:200] + "...") for k, v in form.items()}
        shown.update({k: "<file %s, %d bytes>" % (fn, len(d)) for k, (fn, d) in files.items()})
        print("%s %s %s%s %s" % (time.strftime("%H:%M:%S"), self.command, self.headers.get("Host", "-"), self.path,
                                  json.dumps(shown, ensure_ascii=False) if shown else ""), flush=True)
        p = raw_path
        if p.startswith("/service.php"):
            p = p[len("/service.php"):]
        elif p == "/ws" or p.startswith("/ws/"):
            p = p[3:]
        segs = p.strip("/").split("/")
        fn = ENDPOINTS.get(segs[0])
        if fn is None:
            if self.command in ("GET", "HEAD") and (self.static(raw_path.lstrip("/")) or self.static(p.strip("/"))):
                return
            return self.send(404, {"status": 0, "message": "Unknown endpoint: " + segs[0]})
        try:
            with LOCK:
                if segs[0] in S.get("fail", ()):
                    S["fail"].discard(segs[0])
                    return self.send(500, {"status": 0, "message": "Server error"})
                if segs[0] in S.get("drop", ()):
                    S["drop"].discard(segs[0])
                    self.close_connection = True
                    return
                code, out = fn(form, segs[1:], files)
        except NotFound as e:
            code, out = 404, {"status": 0, "message": str(e)}
        except (ValueError, KeyError) as e:
            code, out = 400, {"status": 0, "message": "Bad request: %s" % e}
        self.send(code, out)

    do_GET = do_POST = do_HEAD = do_PUT = handle_any


class Server(ThreadingHTTPServer):
    daemon_threads = True

    def handle_error(self, request, client_address):
        print("connection error from %s: %s" % (client_address[0], sys.exc_info()[1]), flush=True)


def main():
    reset()
    servers = [Server(("127.0.0.1", 80), Handler)]
    https = Server(("127.0.0.1", 443), Handler)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(TLS, "cert.pem"), os.path.join(TLS, "key.pem"))
    https.socket = ctx.wrap_socket(https.socket, server_side=True, do_handshake_on_connect=False)
    servers.append(https)
    for s in servers:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print("stand-in service on http://127.0.0.1:80 and https://127.0.0.1:443", flush=True)
    try:
        threading.Event().wait()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
