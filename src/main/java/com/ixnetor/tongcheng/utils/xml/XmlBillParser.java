/*
 * Turns a GBK-encoded XML reply into Bill or BillRecord objects with a pull parser. Each call to
 * parseBills or parseRecords makes a new parser and a new list. It walks the events once. A root
 * start tag opens a fresh object, and each known child tag writes its text into that object. The
 * root end tag appends the object to the list. The parser, the list and the object being filled
 * are instance fields, so one call's state is replaced by the next call.
 */
package com.ixnetor.tongcheng.utils.xml;

import android.util.Xml;

import com.ixnetor.tongcheng.doMain.Bill;
import com.ixnetor.tongcheng.doMain.BillRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlBillParser {

    /**
     * Replaced by a fresh parser at the start of each parse call.
     */
    private XmlPullParser parser;
    /**
     * Created on START_DOCUMENT and returned as the result of parseBills.
     */
    List<Bill> bills;
    /**
     * The bill being filled between a root start tag and its end tag; child tags must sit inside a
     * root, since this is null outside one.
     */
    Bill currentBill;
    List<BillRecord> records;
    BillRecord currentRecord;

    /**
     * Example: <root><usercode>A1</usercode></root> gives one Bill whose user code is "A1". The
     * root start creates the Bill. The usercode start advances to the TEXT event "A1". The loop's
     * own next() then passes the usercode end tag, and the root end tag adds the Bill.
     */
    public List<Bill> parseBills(InputStream inputStream) {
        // Stays null when parsing fails with an XmlPullParserException or IOException, so callers
        // get null rather than a partial list.
        List<Bill> result = null;
        parser = Xml.newPullParser();
        try {
            // The bytes are decoded as GBK whatever the XML prolog declares.
            parser.setInput(inputStream, "GBK");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        bills = new ArrayList<Bill>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("root")) {
                            currentBill = new Bill();
                        } else if (parser.getName().equals("usercode")) {
                            // Steps from the start tag onto its text; for an empty element this
                            // lands on the end tag, whose getText() is null. Consuming that end
                            // tag here does no harm, because only the root end tag is acted on.
                            parser.next();
                            currentBill.setUserCode(parser.getText());
                        } else if (parser.getName().equals("mode")) {
                            parser.next();
                            currentBill.setMode(parser.getText());
                        } else if (parser.getName().equals("version")) {
                            parser.next();
                            currentBill.setVersion(parser.getText());
                        } else if (parser.getName().equals("orderno")) {
                            parser.next();
                            currentBill.setOrderNo(parser.getText());
                        } else if (parser.getName().equals("billid")) {
                            parser.next();
                            currentBill.setBillId(parser.getText());
                        } else if (parser.getName().equals("cardcode")) {
                            parser.next();
                            currentBill.setCardCode(parser.getText());
                        } else if (parser.getName().equals("cardno")) {
                            parser.next();
                            currentBill.setCardNo(parser.getText());
                        } else if (parser.getName().equals("retaction")) {
                            parser.next();
                            currentBill.setRetAction(parser.getText());
                        } else if (parser.getName().equals("result")) {
                            parser.next();
                            currentBill.setResult(parser.getText());
                        } else if (parser.getName().equals("info")) {
                            parser.next();
                            currentBill.setInfo(parser.getText());
                        } else if (parser.getName().equals("value")) {
                            parser.next();
                            currentBill.setInfo(parser.getText());
                        } else if (parser.getName().equals("accountvalue")) {
                            parser.next();
                            currentBill.setInfo(parser.getText());
                        } else if (parser.getName().equals("datetime")) {
                            parser.next();
                            currentBill.setDateTime(parser.getText());
                        } else if (parser.getName().equals("sign")) {
                            parser.next();
                            currentBill.setSign(parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("root")) {
                            bills.add(currentBill);
                            currentBill = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
            // Only reached after END_DOCUMENT, so a returned list holds every completed root
            // element.
            result = bills;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same walk as parseBills, filling BillRecord objects into records, but with no value or
     * accountvalue tags.
     */
    public List<BillRecord> parseRecords(InputStream inputStream) {
        List<BillRecord> result = null;
        parser = Xml.newPullParser();
        try {
            parser.setInput(inputStream, "GBK");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        records = new ArrayList<BillRecord>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("root")) {
                            currentRecord = new BillRecord();
                        } else if (parser.getName().equals("usercode")) {
                            parser.next();
                            currentRecord.setUserCode(parser.getText());
                        } else if (parser.getName().equals("mode")) {
                            parser.next();
                            currentRecord.setMode(parser.getText());
                        } else if (parser.getName().equals("version")) {
                            parser.next();
                            currentRecord.setVersion(parser.getText());
                        } else if (parser.getName().equals("orderno")) {
                            parser.next();
                            currentRecord.setOrderNo(parser.getText());
                        } else if (parser.getName().equals("billid")) {
                            parser.next();
                            currentRecord.setBillId(parser.getText());
                        } else if (parser.getName().equals("cardcode")) {
                            parser.next();
                            currentRecord.setCardCode(parser.getText());
                        } else if (parser.getName().equals("cardno")) {
                            parser.next();
                            currentRecord.setCardNo(parser.getText());
                        } else if (parser.getName().equals("retaction")) {
                            parser.next();
                            currentRecord.setRetAction(parser.getText());
                        } else if (parser.getName().equals("result")) {
                            parser.next();
                            currentRecord.setResult(parser.getText());
                        } else if (parser.getName().equals("info")) {
                            parser.next();
                            currentRecord.setInfo(parser.getText());
                        } else if (parser.getName().equals("datetime")) {
                            parser.next();
                            currentRecord.setDateTime(parser.getText());
                        } else if (parser.getName().equals("sign")) {
                            parser.next();
                            currentRecord.setSign(parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("root")) {
                            records.add(currentRecord);
                            currentRecord = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
            result = records;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
