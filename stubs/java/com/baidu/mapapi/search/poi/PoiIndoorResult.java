// Stand-in for the Baidu search SDK's indoor result (the stand-in answers no indoor search).
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
