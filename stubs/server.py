#!/usr/bin/env python3
"""Stand-in for the company's API server (API.BASE_URL) and web site (API.PRIVOVEX_URL), for
local runs and tests.

Everything it answers is computed from the per-language data files in stubs/data/ (en.json,
zh.json for Traditional Chinese, cn.json for Simplified Chinese) and the images in stubs/uploads/.
Newsletter sign-ups, seminar registrations and push device registrations are kept in memory for
the life of the process.

Start from the repository root: python3 stubs/server.py [--port N]  (127.0.0.1, port 8910)
"""
import argparse
import datetime
import json
import os
import re
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
UPLOADS = os.path.join(HERE, 'uploads')
DATA = {}
for _lang in ('en', 'zh', 'cn'):
    with open(os.path.join(HERE, 'data', _lang + '.json'), encoding='utf-8') as _f:
        DATA[_lang] = json.load(_f)

LOCK = threading.Lock()
EDM_SIGNUPS = {}     # e-mail (lower case) -> posted form
SEMINAR_SIGNUPS = {}  # screening id -> {e-mail (lower case): posted form}
DEVICES = {}         # device id -> push registration id

EDM_FIELDS = ('EMail', 'Name', 'CName', 'Title', 'Tel', 'Fax', 'Dept', 'isClient', 'isEnglish', 'Types', 'CTypes')
SEMINAR_FIELDS = ('CName', 'Jsoner_1', 'Dept_1', 'Title_1', 'Phone_1', 'EMail_1')
EMAIL = re.compile(r'[^@\s]+@[^@\s]+\.[^@\s]+')


def language(parts):
    """A path part zh picks Traditional Chinese, cn Simplified Chinese, anything else English."""
    for part in parts:
        if part.lower() in ('zh', 'cn'):
            return part.lower()
    return 'en'


def today():
    return datetime.date.today().isoformat()


def calendar(d):
    """The seminars grouped by date; registration is open until the end of the deadline day."""
    days = {}
    for event in d['calendar']['events']:
        date = event['date']
        event = dict(event, year=date[:4], month=str(int(date[5:7])),
                     registration_available=today() <= event['deadline'])
        days.setdefault(date, []).append(event)
    return {'order': sorted(days), 'data': days, 'type': d['calendar']['type'], 'area': d['calendar']['area']}


def site(d):
    data = {key: value for key, value in d.items() if key != 'newsletters'}
    data['calendar'] = calendar(d)
    return data


def news_ids(d):
    categories = d['news']['category']
    return {'category': [c['id'] for c in categories], 'ids': {str(c['id']): c['news'] for c in categories}}


def words(value, key=''):
    """The text of an item in lower case: its strings without HTML tags, image names and URLs."""
    if isinstance(value, dict):
        return ' '.join(words(v, k) for k, v in value.items())
    if isinstance(value, list):
        return ' '.join(words(v, key) for v in value)
    if isinstance(value, str) and not key.startswith('img') and not key.endswith('url'):
        return re.sub(r'<[^>]*>', ' ', value).lower()
    return ''


def searchable(d):
    """(type, id, text) of every item the search covers; grouped items carry their group's name."""
    services = d['services']
    for kind, group in (('products', d['products']), ('testing', services['testing'])):
        for i in group['order']:
            yield kind, i, words(group['data'][str(i)])
    for area in services['certifications']:
        for i in area['order']:
            yield 'certifications', i, words([area['name'], area['locations'][str(i)]])
    for kind, groups, members in (('faq', 'category', 'faqs'), ('links', 'location', 'links'),
                                  ('news', 'category', 'news')):
        for group in d[kind][groups]:
            for i in group[members]:
                yield kind, i, words([group['name'], d[kind]['data'][str(i)]])
    for event in d['calendar']['events']:
        yield 'calendar', event['seminar_id'], words(event)


def search(d, query):
    """Ids per type of the items holding every keyword word, the country and the category
    (compared without case); types with no hit are left out, and a query with no term finds nothing."""
    terms = query.get('keyword', '').lower().split()
    terms += [query.get(k, '').strip().lower() for k in ('country', 'category') if query.get(k, '').strip()]
    hits = {}
    for kind, i, text in searchable(d):
        if terms and all(term in text for term in terms) and i not in hits.get(kind, []):
            hits.setdefault(kind, []).append(i)
    return hits


def missing(form, fields):
    return [field for field in fields if not form.get(field, '').strip()]


def set_edm(form):
    errors = []
    if missing(form, EDM_FIELDS):
        errors.append('Please fill in every field: ' + ', '.join(missing(form, EDM_FIELDS)) + '.')
    email = form.get('EMail', '').strip()
    if email and not EMAIL.fullmatch(email):
        errors.append('The e-mail address is not valid.')
    options = DATA['en']['edm_form_data']
    types = [x for x in form.get('Types', '').split(',') if x]
    ctypes = [x for x in form.get('CTypes', '').split(',') if x]
    if any(x not in options['category'] for x in types):
        errors.append('Unknown newsletter category.')
    if any(x not in options['company'] and x != '-1' for x in ctypes):
        errors.append('Unknown company type.')
    if '-1' in ctypes and not form.get('Other', '').strip():
        errors.append('Please describe the other company type.')
    with LOCK:
        if email.lower() in EDM_SIGNUPS:
            errors.append('This e-mail address has already signed up.')
        if not errors:
            EDM_SIGNUPS[email.lower()] = form
    return {'status': 'Success'} if not errors else {'status': 'Error', 'error_message': errors}


def register_seminar(form):
    screening = form.get('Screening', '')
    events = [e for e in DATA['en']['calendar']['events'] if str(e['screening_id']) == screening]
    if not events:
        return {'isSend': False, 'Message': 'No such screening.'}
    if today() > events[0]['deadline']:
        return {'isSend': False, 'Message': 'Registration for this screening is closed.'}
    if missing(form, SEMINAR_FIELDS):
        return {'isSend': False, 'Message': 'Please fill in: ' + ', '.join(missing(form, SEMINAR_FIELDS)) + '.'}
    email = form['EMail_1'].strip().lower()
    with LOCK:
        signups = SEMINAR_SIGNUPS.setdefault(screening, {})
        if email in signups:
            return {'isSend': False, 'Message': 'This e-mail address is already registered for this screening.'}
        signups[email] = form
    return {'isSend': True}


def register_device(form):
    if missing(form, ('regId', 'deviceId')):
        return 400, {'status': 'Error', 'error_message': ['regId and deviceId are required.']}
    with LOCK:
        DEVICES[form['deviceId']] = form['regId']
    return 200, {'status': 'Success'}


class Handler(BaseHTTPRequestHandler):

    def answer(self, code, body, content_type='text/plain; charset=utf-8'):
        if not isinstance(body, bytes):
            body = json.dumps(body, separators=(',', ':')).encode('ascii')
            content_type = 'application/json; charset=utf-8'
        self.send_response(code)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.startswith('/uploads'):
            # the app percent-encodes the whole file name, slashes included
            name = unquote(url.path[len('/uploads'):]).lstrip('/')
            path = os.path.realpath(os.path.join(UPLOADS, name))
            if path.startswith(UPLOADS + os.sep) and os.path.isfile(path):
                with open(path, 'rb') as f:
                    return self.answer(200, f.read(), 'image/png')
            return self.answer(404, {'error': 'no such file'})
        parts = [part for part in unquote(url.path).split('/') if part]
        d = DATA[language(parts)]
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        routes = {
            '': lambda: b'OK\n',
            'get/all': lambda: site(d),
            'get/newses': lambda: d['news'],
            'get/news_id': lambda: news_ids(d),
            'get/calendar': lambda: calendar(d),
            'newsletterlist': lambda: d['newsletters'],
            'getedmformdata': lambda: d['edm_form_data'],
            'search': lambda: search(d, query),
        }
        route = '/'.join(parts[:2]) if parts[:1] == ['get'] else '/'.join(parts[:1])
        if route not in routes:
            return self.answer(404, {'error': 'not found'})
        self.answer(200, routes[route]())

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(length).decode('utf-8')
        form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        route = '/'.join(part for part in urlsplit(self.path).path.split('/') if part)
        if route == 'set/edm':
            code, result = 200, set_edm(form)
        elif route == 'register/seminar':
            code, result = 200, register_seminar(form)
        elif route == 'register/device':
            code, result = register_device(form)
        else:
            code, result = 404, {'error': 'not found'}
        self.log_message('%s answered %s', route, json.dumps(result))
        self.answer(code, result)


def main():
    parser = argparse.ArgumentParser(description='Stub of the API server and web site.')
    parser.add_argument('--port', type=int, default=8910)
    port = parser.parse_args().port
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('Serving on http://127.0.0.1:%d/' % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
