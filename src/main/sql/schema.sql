-- The tables that the update-history buttons of zv_gui's database panels read
-- (Show Updates, Updates?, Libraries?). Table names as the queries spell them.

CREATE TABLE X4UPDATE (
    UpdateNo    INT NOT NULL PRIMARY KEY,
    UpdateDate  TIMESTAMP NULL,
    UpdateFlag  VARCHAR(8)
);

CREATE TABLE X4TRANS (
    UpdateNo    INT NOT NULL,
    TransID     VARCHAR(8),
    nEntries    INT,
    nSubentries INT,
    nDatalines  INT,
    TransDate   VARCHAR(16),
    TransFile   VARCHAR(64)
);

CREATE TABLE CindaUPDATE (
    UpdateNo    INT NOT NULL PRIMARY KEY,
    UpdateDate  TIMESTAMP NULL,
    UpdateFlag  VARCHAR(8)
);

CREATE TABLE CindaTRANS (
    UpdateNo    INT NOT NULL,
    TransID     VARCHAR(8),
    TransSite   VARCHAR(8),
    TransNo     INT,
    nLines      INT,
    TransDate   VARCHAR(16),
    TransFile   VARCHAR(64)
);

CREATE TABLE EndfUPDATE (
    UpdateNo    INT NOT NULL PRIMARY KEY,
    UpdateDate  TIMESTAMP NULL,
    UpdateFlag  VARCHAR(8)
);

CREATE TABLE EndfEVAL (
    EvalID      INT NOT NULL PRIMARY KEY,
    UpdateNo    INT,
    LibID       INT,
    LibName     VARCHAR(32),
    NSUB        INT,
    MAT         INT,
    nSect       INT
);

CREATE TABLE EndfDictLib (
    LibID       INT NOT NULL PRIMARY KEY,
    ShortHelp   VARCHAR(80)
);

CREATE TABLE EndfDictNSUB (
    NSUB        INT NOT NULL PRIMARY KEY,
    Code        VARCHAR(8),
    ShortHelp   VARCHAR(80)
);
