/*
 * Walks the nested RenderObject, Row, Column and Element tree. updatedObject can first append a
 * record for every radio element, then applies each record to every element with the same id,
 * setting checked state or text by type. findElementByType collects the elements of one type in
 * tree order; the Click callback uses it to pick the SQL elements.
 */
package com.jalralor.showcase.exhibitor.renderengine;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class RenderEngineUtil {
    /**
     * Changes elements in place and appends to recordList, then returns the same objectList. Types
     * are matched after upper-casing and trimming.
     */
    static List<RenderObject> updatedObject(List<RenderObject> objectList, List<Record> recordList, boolean isSelectedNo, int retainValue) {
        // When isSelectedNo is set, every RADIO in all objects gets a record. For example, radios
        // 4, 7 and 9 with retainValue 7 give records 4:"0", 7:"1" and 9:"0".
        if (isSelectedNo) {
            for (RenderObject renderObject : objectList) {
                for (Row row : renderObject.getRows()) {
                    for (Column column : row.getColumns()) {
                        for (Element element : column.getElements()) {
                            switch (element.getType().toUpperCase().trim()) {
                                case "RADIO":

                                    if (element.getId() == retainValue) {
                                        Log.e("Element Id", "'" + element.getId() + "'");
                                        recordList.add(new Record(element, "1"));
                                    } else {
                                        recordList.add(new Record(element, "0"));
                                        Log.d("Element Id", "'" + element.getId() + "'");
                                    }
                                    break;
                                default:
                                    Log.e("RenderEngineUtil", "not in the case");
                                    break;
                            }
                        }
                    }
                }
            }
        }

        // Records are applied in list order, so a later record for the same id overrides an
        // earlier one. Every element with a matching id in every object is updated.
        for (Record record : recordList) {
            Log.d("Record : ", record.getValue() + " ' " + record.getElement().getType() + " ");
            for (RenderObject renderObject : objectList) {
                for (Row row : renderObject.getRows()) {
                    for (Column column : row.getColumns()) {
                        for (Element element : column.getElements()) {
                            if (element.getId() == record.getElement().getId()) {
                                switch (element.getType().toUpperCase().trim()) {
                                    case "CHECKBOX":
                                        // CHECKBOX, SUBMIT and RADIO values must be numeric,
                                        // because Integer.valueOf throws NumberFormatException
                                        // otherwise. TEXTAREA stores the text as is.
                                        element.setChecked(Integer.valueOf(record.getValue()));
                                        break;
                                    case "SUBMIT":
                                        element.setChecked(Integer.valueOf(record.getValue()));
                                        break;
                                    case "RADIO":
                                        Log.d("Radio button ", "radio Button");
                                        element.setChecked(Integer.valueOf(record.getValue()));
                                        break;
                                    case "TEXTAREA":
                                        element.setValue(record.getValue());
                                        break;
                                    default:
                                        Log.e("RenderEngineUtil", element.getType() + " not in the case");
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return objectList;
    }

    static List<Element> findElementByType(String type, List<RenderObject> objectList) {
        List<Element> returnList = new ArrayList<>();
        for (RenderObject renderObject : objectList) {
            for (Row row : renderObject.getRows()) {
                for (Column column : row.getColumns()) {
                    for (Element element : column.getElements()) {
                        // Matches ignoring case but without trimming, unlike updatedObject, so "
                        // SQL" would not match. When nothing matches, the result is an empty list,
                        // never null.
                        if (element.getType().equalsIgnoreCase(type)) {
                            returnList.add(element);
                        }
                    }
                }
            }
        }
        return returnList;
    }
}
