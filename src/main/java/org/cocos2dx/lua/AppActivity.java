package org.cocos2dx.lua;

public class AppActivity extends BaseAppActivity {
}
