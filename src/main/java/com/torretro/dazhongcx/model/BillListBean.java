package com.torretro.dazhongcx.model;

import java.io.Serializable;

public class BillListBean implements Serializable {
}
