-- The XMPP server the app's chat and live-position link talks to (Debian's prosody), for the tests
-- and the start: one virtual host on 127.0.0.1, in-band registration, plain passwords, no TLS.
-- Started by the test support as: PROSODY_DATA=<absolute dir> prosody -F --config stubs/xmpp/prosody.cfg.lua
local dir = os.getenv("PROSODY_DATA")
data_path = dir
certificates = dir
run_as_root = true
interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(os.getenv("PROSODY_PORT") or "5290") }
s2s_ports = { }
http_ports = { }
https_ports = { }
modules_enabled = { "roster", "saslauth", "disco", "ping", "register" }
modules_disabled = { "s2s", "tls", "posix" }
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"
log = { warn = "*console" }
VirtualHost "localhost"
