-- Az Oracle adatbazis H2 (MODE=Oracle) helyettesitojenek sémája: amit a TAJ240, TAJ241 es TAJ101 olvas.
CREATE ALIAS IF NOT EXISTS TO_NUMBER FOR 'java.lang.Long.parseLong';

CREATE TABLE IF NOT EXISTS taj_szm_szemelyek (
    taj VARCHAR2(9) PRIMARY KEY,
    nev VARCHAR2(200)
);

CREATE TABLE IF NOT EXISTS taj_szm_erv_valt_ertesitesek (
    id NUMBER(19) PRIMARY KEY,
    letrehozas_ido DATE,
    erv_valt_tipus VARCHAR2(20),
    feldolgozas_statusz VARCHAR2(2),
    taj_szam VARCHAR2(9),
    erv_valt_datum DATE,
    ertesites_kikuldes_id NUMBER,
    hiba VARCHAR2(4000),
    dokumentum BLOB
);

CREATE TABLE IF NOT EXISTS taj_bsj_jgv_valt_ertesitesek (
    id NUMBER(19) PRIMARY KEY,
    letrehozas_ido DATE,
    jgv_valt_uj_jgv NUMBER,
    jgv_valt_jgv_torles NUMBER,
    feldolgozas_statusz VARCHAR2(2),
    taj_szam VARCHAR2(9),
    ertesites_kikuldes_id NUMBER,
    hiba VARCHAR2(4000),
    apeh_iktatoszam VARCHAR2(30),
    neak_sorszam VARCHAR2(30),
    bejelento_foglalkoztato VARCHAR2(20),
    jgc_jogcimkod VARCHAR2(10),
    jgv_kezdet_datum DATE,
    dokumentum BLOB
);

CREATE TABLE IF NOT EXISTS foglalk_foglalkoztatok_view (
    nyilv_szam VARCHAR2(20) PRIMARY KEY,
    megnevezes VARCHAR2(200)
);
