package com.dranetor.monitor.setup;

/*synthetic*/ class ScriptExec$1 {}
