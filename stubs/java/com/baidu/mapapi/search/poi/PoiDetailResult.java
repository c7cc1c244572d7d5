// Stand-in for the Baidu search SDK's detail result (the stand-in answers no detail search).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
