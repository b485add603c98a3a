-- Tables of the stand-in server's store (stubs/server). The app's USER_DB and SHOW_DB files are
-- built from them: the user file holds the tables marked "user", the show file those marked
-- "show" (a table in both has the same columns in both). key_id is the primary key everywhere,
-- because the app merges sync files with INSERT OR REPLACE ... SELECT *.

-- files: show user
CREATE TABLE con_parent (
    key_id TEXT PRIMARY KEY NOT NULL, client_id TEXT, show_id TEXT, parent_key TEXT, type INTEGER,
    sub_type INTEGER, status INTEGER, active INTEGER DEFAULT 1, company_name TEXT, first_name TEXT,
    last_name TEXT, suffix TEXT, credentials TEXT, title TEXT, email TEXT, phone TEXT,
    website TEXT, address1 TEXT, address2 TEXT, city TEXT, state TEXT, zip_code TEXT, country TEXT,
    booth_no TEXT, order_number TEXT, flag_mobile INTEGER, alert_listed INTEGER, custom_text1 TEXT,
    custom_link1 TEXT, custom_date1 TEXT, custom_date2 TEXT, create_date TEXT, updated TEXT
);
-- files: show user
CREATE TABLE con_detail (
    key_id TEXT PRIMARY KEY NOT NULL, client_id TEXT, show_id TEXT, parent_key TEXT,
    inv_dtl_key TEXT, product_key TEXT, type INTEGER, sub_type INTEGER, status INTEGER,
    active INTEGER DEFAULT 1, title TEXT, booth_no TEXT, display_order INTEGER, auth_code TEXT,
    access_rights TEXT, create_date TEXT, updated TEXT
);
-- files: user
CREATE TABLE con_mast (
    key_id TEXT PRIMARY KEY NOT NULL, client_id TEXT, first_name TEXT, last_name TEXT,
    company_name TEXT, title TEXT, email TEXT, create_date TEXT, updated TEXT
);
-- files: show user
CREATE TABLE frm_mast (
    key_id TEXT PRIMARY KEY NOT NULL, client_id TEXT, show_id TEXT, parent_key TEXT, type INTEGER,
    sub_type INTEGER, form_type INTEGER, status INTEGER, active INTEGER DEFAULT 1, title TEXT,
    setup_info TEXT, custom_text1 TEXT, custom_text4 TEXT, display_order INTEGER, create_date TEXT,
    updated TEXT
);
-- files: show user
CREATE TABLE frm_detail (
    key_id TEXT PRIMARY KEY NOT NULL, client_id TEXT, show_id TEXT, parent_key TEXT, link_key TEXT,
    type INTEGER, sub_type INTEGER, status INTEGER, active INTEGER DEFAULT 1, title TEXT,
    description TEXT, display_order INTEGER, setup_info TEXT, text3 TEXT, section_text1 TEXT,
    section_text2 TEXT, section_text3 TEXT, section_text4 TEXT, section_text5 TEXT,
    section_text6 TEXT, section_text7 TEXT, section_text8 TEXT, section_flag8 INTEGER,
    create_date TEXT, updated TEXT
);
-- files: show user
CREATE TABLE net_itinerary (
    key_id TEXT PRIMARY KEY NOT NULL, client_id TEXT, show_id TEXT, parent_key TEXT, link_key TEXT,
    type INTEGER, sub_type INTEGER, status INTEGER, active INTEGER DEFAULT 1, confirmed INTEGER,
    modified INTEGER, description TEXT, start_date TEXT, end_date TEXT, create_date TEXT,
    updated TEXT
);
-- files: user
CREATE TABLE scn_detail (
    key_id TEXT PRIMARY KEY NOT NULL, client_id TEXT, show_id TEXT, parent_key TEXT,
    session_id TEXT, type INTEGER, sub_type INTEGER, active INTEGER DEFAULT 1, create_date TEXT,
    updated TEXT
);
-- files: user
CREATE TABLE work_queue (
    key_id TEXT PRIMARY KEY NOT NULL, description TEXT, active INTEGER DEFAULT 1, create_date TEXT,
    updated TEXT
);
-- files: show
CREATE TABLE inv_mast (
    key_id TEXT PRIMARY KEY NOT NULL, client_id TEXT, show_id TEXT, parent_key TEXT, link_key TEXT,
    type INTEGER, sub_type INTEGER, status INTEGER, active INTEGER DEFAULT 1, net_code INTEGER,
    question_type INTEGER, title TEXT, description TEXT, session_code TEXT, ce_credits TEXT,
    flag_cancelled INTEGER, booth_no TEXT, start_date TEXT, end_date TEXT, count_limit INTEGER,
    display_order INTEGER, size_x REAL, size_y REAL, warning_qty INTEGER, custom_text1 TEXT,
    custom_text2 TEXT, custom_text3 TEXT, custom_text4 TEXT, custom_text5 TEXT, custom_text6 TEXT,
    custom_text7 TEXT, custom_text8 TEXT, custom_text9 TEXT, custom_text10 TEXT, create_date TEXT,
    updated TEXT
);
-- files: show
CREATE TABLE inv_detail (
    key_id TEXT PRIMARY KEY NOT NULL, client_id TEXT, show_id TEXT, parent_key TEXT, link_key TEXT,
    type INTEGER, sub_type INTEGER, status INTEGER, active INTEGER DEFAULT 1, title TEXT,
    description TEXT, display_order INTEGER, custom_date1 TEXT, custom_date2 TEXT,
    custom_link1 TEXT, custom_link2 TEXT, custom_text1 TEXT, custom_text6 TEXT,
    custom_flag1 INTEGER, custom_flag3 INTEGER, create_date TEXT, updated TEXT
);
-- files: show
CREATE TABLE sur_detail (
    key_id TEXT PRIMARY KEY NOT NULL, client_id TEXT, show_id TEXT, parent_key TEXT,
    inv_dtl_key TEXT, net_code INTEGER, type INTEGER, sub_type INTEGER, active INTEGER DEFAULT 1,
    title TEXT, description TEXT, create_date TEXT, updated TEXT
);
-- files: show
CREATE TABLE sup_mast (
    key_id TEXT PRIMARY KEY NOT NULL, client_id TEXT, show_id TEXT, parent_key TEXT, type INTEGER,
    sub_type INTEGER, status INTEGER, active INTEGER DEFAULT 1, title TEXT, custom_link1 TEXT,
    custom_text1 TEXT, custom_text2 TEXT, custom_text3 TEXT, custom_text4 TEXT, custom_text5 TEXT,
    display_order INTEGER, create_date TEXT, updated TEXT
);
-- files: show
CREATE TABLE sup_pick (
    key_id TEXT PRIMARY KEY NOT NULL, client_id TEXT, show_id TEXT, parent_key TEXT, type INTEGER,
    sub_type INTEGER, active INTEGER DEFAULT 1, field_name TEXT, net_code INTEGER, value TEXT,
    title TEXT, display_order INTEGER, create_date TEXT, updated TEXT
);
-- files: show
CREATE TABLE alerts (
    key_id TEXT PRIMARY KEY NOT NULL, client_id TEXT, show_id TEXT, parent_key TEXT, type INTEGER,
    sub_type INTEGER, status INTEGER, active INTEGER DEFAULT 1, title TEXT, description TEXT,
    create_date TEXT, updated TEXT
);
-- files: show
CREATE TABLE alt_address (
    key_id TEXT PRIMARY KEY NOT NULL, client_id TEXT, show_id TEXT, parent_key TEXT, type INTEGER,
    sub_type INTEGER, active INTEGER DEFAULT 1, title TEXT, create_date TEXT, updated TEXT
);

-- The server's own tables, never sent to the app.
CREATE TABLE stand_in_client (client_key TEXT PRIMARY KEY NOT NULL, server_name TEXT);
CREATE TABLE stand_in_account (email TEXT PRIMARY KEY NOT NULL, password TEXT, user_key TEXT, client_id TEXT);
CREATE TABLE stand_in_token (user_key TEXT, device_key TEXT, token TEXT, show_key TEXT, PRIMARY KEY (user_key, device_key));
CREATE TABLE stand_in_mail (recipient TEXT, subject TEXT, body TEXT, create_date TEXT);
CREATE TABLE stand_in_view (show_key TEXT, user_key TEXT, link_key TEXT, track_type INTEGER, create_date TEXT);
CREATE TABLE stand_in_image (key_id TEXT PRIMARY KEY NOT NULL, image BLOB);
CREATE TABLE stand_in_achievement (show_id TEXT, badge_id TEXT, first_name TEXT, last_name TEXT, code TEXT, point INTEGER, possible INTEGER, completion_time TEXT);
