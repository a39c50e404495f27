-- One database per document type (quo, inp, inv, int, rec, puo, den, pks, ord, epl, gpl, crd,
-- deb): data/db/<ext>.script. The table and its single row are what patch 948
-- (DatabasePatcher.migrateDocumentNumber) makes from the numbering columns of DOCUMENTATION
-- (10000, 10000, '#'); DocumentNumberDao reads and updates it without a WHERE.
CREATE TABLE DOCUMENT_NUMBER (DOC_INIT_NUMBER INTEGER, DOC_CURR_NUMBER INTEGER, DOC_NUMBER_PATTERN VARCHAR(32768) DEFAULT '',RESET_NUM_OPTION VARCHAR(32768) DEFAULT '',RESET_NUM_SEED INTEGER DEFAULT -1,RESET_NUM_COUNT INTEGER DEFAULT -1);
INSERT INTO DOCUMENT_NUMBER (DOC_INIT_NUMBER, DOC_CURR_NUMBER, DOC_NUMBER_PATTERN, RESET_NUM_OPTION, RESET_NUM_SEED, RESET_NUM_COUNT) VALUES (10000, 10000, '#', '', -1, -1);
