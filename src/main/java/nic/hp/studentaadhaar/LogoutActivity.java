package nic.hp.studentaadhaar;

public class LogoutActivity extends BaseActivity {}
